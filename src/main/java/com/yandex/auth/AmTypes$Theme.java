/*
 * UI themes, with LIGHT as default and a lookup by name.
 */
package com.yandex.auth;

public enum AmTypes$Theme {
    DARK, LIGHT,
    @Deprecated KIT, @Deprecated ERIKA_LIGHT, @Deprecated ERIKA,
    MUSIC, MUSIC_UA;

    public static final AmTypes$Theme DEFAULT = LIGHT;

    /**
     * Matches the exact constant name, deprecated ones included; null or no match leaves LIGHT.
     */
    public static AmTypes$Theme getValue(String value) {
        AmTypes$Theme result = DEFAULT;
        for (AmTypes$Theme theme : AmTypes$Theme.values()) {
            if (theme.toString().equals(value)) {
                result = theme;
                break;
            }
        }
        return result;
    }
}
