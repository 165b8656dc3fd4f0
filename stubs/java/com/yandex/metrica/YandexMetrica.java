/*
 * Stand-in for the AppMetrica public API (the maker's analytics SDK, not used here). It records
 * the events and errors it is given in memory, so that the app's reports can be seen; nothing is
 * sent anywhere.
 */
package com.yandex.metrica;

import java.util.ArrayList;
import java.util.List;

public class YandexMetrica {

    public static final List<String> errors = new ArrayList<>();

    public static void reportError(String message, Throwable error) {
        errors.add(message);
    }
}
