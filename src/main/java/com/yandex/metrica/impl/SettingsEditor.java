/*
 * Declares the settings operations an implementation accepts: API key, app environment values,
 * custom values, location and its tracking, logging, session timeout and statistics, plus a
 * readiness check.
 */
package com.yandex.metrica.impl;

import android.location.Location;

public interface SettingsEditor {
    void clearAppEnvironment();

    boolean isReady();

    void putAppEnvironmentValue(String key, String value);

    void setApiKey(String apiKey);

    void setCustomValue(String customProperty, String customValue);

    void setLocation(Location location);

    void setLocationTracking(boolean enabled);

    void setLogEnabled(boolean enabled);

    void setSessionTimeout(int valueMs);

    void setStatisticsEnabled(boolean enabled);
}
