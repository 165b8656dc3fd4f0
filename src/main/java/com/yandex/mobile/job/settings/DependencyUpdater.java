/*
 * Contract for preferences that depend on another setting: a check whether that dependency is met,
 * and a hook to refresh the preference.
 */
package com.yandex.mobile.job.settings;

public interface DependencyUpdater {
    boolean isDependencySatisfied();

    void refresh();
}
