/*
 * Daily counters for calls, shows and favorites, each carrying its string key in the type field.
 */
package com.yandex.mobile.job.utils;

public enum Analytic$Type {
    CALL("daily_calls"), SHOW("daily_shows"), FAV("daily_favorites");

    public final String type;

    Analytic$Type(String type) {
        this.type = type;
    }
}
