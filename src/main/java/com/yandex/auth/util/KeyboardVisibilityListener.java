/*
 * Receives the keyboard's new visibility each time it changes state.
 */
package com.yandex.auth.util;

public interface KeyboardVisibilityListener {
    void onVisibilityChanged(boolean visible);
}
