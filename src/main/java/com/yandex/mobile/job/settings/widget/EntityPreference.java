/*
 * Shows a Region-table selection as a preference row and opens its picker. The summary is read
 * straight from the names key, so it changes only when updateSummary or refresh runs after the
 * picker has written it. refresh sets enabled from isDependencySatisfied, and onClick checks the
 * same rule again, so a row whose parent region is unset neither opens nor looks active. The
 * picker runs in a new SettingsActivity_ started with REQUEST_PICK.
 */
package com.yandex.mobile.job.settings.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.util.AttributeSet;

import com.yandex.mobile.job.settings.DependencyUpdater;
import com.yandex.mobile.job.settings.SettingsActivity;
import com.yandex.mobile.job.settings.SettingsActivity_;
import com.yandex.mobile.job.settings.SummaryUpdater;

/**
 * A preference whose value is picked from the Region table on a screen of its own: "region" keeps
 * one id (a long), "metro" and "district" keep a set of ids. The names of the picked entries are
 * stored beside the value under getNamesKey(key) and shown as the summary. android:dependency names
 * the preference that holds the parent region id.
 */
public class EntityPreference extends Preference implements SummaryUpdater, DependencyUpdater {

    public EntityPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EntityPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The key the picked names are stored under, e.g. "metro" gives "metroName".
     */
    public static String getNamesKey(String prefName) {
        return prefName + "Name";
    }

    @Override
    public void updateSummary() {
        // A missing names key gives a null summary, which leaves the row without summary text.
        setSummary(getSharedPreferences().getString(getNamesKey(getKey()), null));
    }

    /**
     * Without a parent region there is nothing to pick from.
     */
    @Override
    public boolean isDependencySatisfied() {
        // Example: with dependency "region" and no region stored, getLong returns 0 and the row is
        // unavailable; any nonzero id satisfies the rule.
        return getDependency() == null || getSharedPreferences().getLong(getDependency(), 0) != 0;
    }

    @Override
    public void refresh() {
        setEnabled(isDependencySatisfied());
        updateSummary();
    }

    /**
     * Opens the picker in a SettingsActivity of its own; the hosting SettingsActivity gets the key
     * back in onActivityResult.
     */
    @Override
    protected void onClick() {
        if (!isDependencySatisfied()) {
            return;
        }
        Intent intent = new Intent(getContext(), SettingsActivity_.class)
                .putExtra(SettingsActivity.EXTRA_PREF_NAME, getKey())
                .putExtra(SettingsActivity.EXTRA_DEPENDENCY, getDependency());
        ((Activity) getContext()).startActivityForResult(intent, SettingsActivity.REQUEST_PICK);
    }
}
