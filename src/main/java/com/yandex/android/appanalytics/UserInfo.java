/*
 * Holds a user's id, type and options map, set once in the constructor and read through getters.
 */
package com.yandex.android.appanalytics;

import java.util.Map;

/**
 * The user a tracker reports about: id, account type and free-form options.
 */
public class UserInfo {

    private final String id;
    private final String type;
    private final Map<String, String> options;

    /**
     * The options map is stored as passed, so the caller's later changes show through getOptions.
     */
    public UserInfo(String id, String type, Map<String, String> options) {
        this.id = id;
        this.type = type;
        this.options = options;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public Map<String, String> getOptions() {
        return options;
    }
}
