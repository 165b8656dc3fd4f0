/*
 * Produces an encrypted string from data the implementation already holds.
 */
package com.yandex.auth.accounts;

public interface TokenEncryptor {

    String encrypt();
}
