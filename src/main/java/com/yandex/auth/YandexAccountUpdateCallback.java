/*
 * Receives the outcome of an account update: success, or failure with an integer error code.
 */
package com.yandex.auth;

public interface YandexAccountUpdateCallback {
    void onUpdateSuccess(YandexAccount account);

    void onUpdateError(YandexAccount account, int errorCode);
}
