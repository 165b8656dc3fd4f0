/*
 * Minimal contract for a string map kept per account.
 */
package com.yandex.auth;

import java.util.Set;

/**
 * String key-value data kept with an account.
 */
public interface ExtraData {
    Set<String> getKeySet();

    String get(String key);

    boolean put(String key, String value);
}
