/*
 * Base preference screen that keeps each preference's summary text in step with its stored value.
 * Subclasses supply their preferences in addPreferences, which onCreate calls before the first
 * summary pass; updateSummaries then walks the whole preference tree. While the fragment is
 * resumed it listens for shared-preference changes and refreshes only the summary of the changed
 * key. It unregisters that listener again in onPause.
 */
package com.yandex.mobile.job.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.MultiSelectListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;

import java.util.Set;

public abstract class BaseSettingsFragment extends PreferenceFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before updateSummaries, otherwise getPreferenceScreen has no preferences to
        // walk.
        addPreferences();
        updateSummaries();
    }

    @Override
    public void onResume() {
        super.onResume();

        PreferenceScreen screen = getPreferenceScreen();
        if (screen != null) {
            screen.getSharedPreferences()
                    .registerOnSharedPreferenceChangeListener(this);
        }
    }

    protected void updateSummaries() {
        updateSummaryTree(getPreferenceScreen());
    }

    /**
     * Recurses depth-first through groups. Only leaf preferences get a summary; the groups
     * themselves are left untouched.
     */
    private void updateSummaryTree(Preference preference) {
        if (preference == null) return;
        if (preference instanceof PreferenceGroup) {
            PreferenceGroup group = (PreferenceGroup)preference;
            for (int i = 0; i < group.getPreferenceCount(); i++) {
                updateSummaryTree(group.getPreference(i));
            }
        }
        else {
            updateSummary(preference);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        PreferenceScreen screen = getPreferenceScreen();
        if (screen != null) {
            screen.getSharedPreferences()
                    .unregisterOnSharedPreferenceChangeListener(this);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences,
                                          String key) {
        // findPreference can return null for a key not on this screen. updateSummary then matches
        // none of its instanceof checks and does nothing.
        updateSummary(findPreference(key));
    }

    private void updateSummary(Preference pref) {
        // SummaryUpdater is checked first, so a preference that implements it uses its own summary
        // logic even if it also extends ListPreference.
        if (pref instanceof SummaryUpdater) {
            ((SummaryUpdater)pref).updateSummary();
        }
        else if (pref instanceof ListPreference) {
            // Shows the human-readable entry for the selected value instead of the stored value.
            pref.setSummary(((ListPreference)pref).getEntry());
        }
        else if (pref instanceof MultiSelectListPreference) {
            StringBuilder summary = new StringBuilder("");
            MultiSelectListPreference multi =
                    (MultiSelectListPreference)pref;
            Set<String> values = multi.getValues();
            CharSequence[] entryValues = multi.getEntryValues();
            CharSequence[] entries = multi.getEntries();
            // Walks the stored values in set iteration order, not entries order. For example,
            // values {"2","1"} with entryValues ["1","2"] and entries ["A","B"] can give "B, A" or
            // "A, B".
            for (CharSequence value : values) {
                CharSequence summaryPart =
                        findEntry(value, entryValues, entries);
                // Stored values with no matching entry are skipped, and the separator is added
                // only between found parts, so no stray comma appears.
                if (summaryPart != null) {
                    if (summary.length() > 0) {
                        summary.append(", ");
                    }
                    summary.append(summaryPart);
                }
            }
            pref.setSummary(summary);
        }
    }

    private CharSequence findEntry(CharSequence value,
                                   CharSequence[] entryValues,
                                   CharSequence[] entries) {
        // Linear search that pairs entryValues[i] with entries[i]; it returns null when nothing
        // matches.
        for (int i = 0; i < entryValues.length; ++i) {
            if (entryValues[i].equals(value)) {
                return entries[i];
            }
        }
        return null;
    }

    protected abstract void addPreferences();
}
