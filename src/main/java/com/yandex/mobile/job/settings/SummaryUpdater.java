/*
 * One-method contract: updateSummary recomputes the preference's summary text from stored values
 * and sets it.
 */
package com.yandex.mobile.job.settings;

/**
 * Implemented by preferences that fill in their own summary; BaseSettingsFragment prefers it to the
 * list-based summaries.
 */
public interface SummaryUpdater {
    void updateSummary();
}
