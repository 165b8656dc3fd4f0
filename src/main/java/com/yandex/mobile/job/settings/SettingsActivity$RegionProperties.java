/*
 * Immutable pair of flags that RegionAsyncTask hands to SettingsActivity.applyRegionProperties to
 * enable or disable the metro and district rows.
 */
package com.yandex.mobile.job.settings;

/**
 * What the selected region offers to filter by, as RegionAsyncTask counts it in the Region table.
 */
public class SettingsActivity$RegionProperties {
    public final boolean hasDistricts;
    public final boolean hasMetro;

    public SettingsActivity$RegionProperties(boolean hasDistricts, boolean hasMetro) {
        this.hasDistricts = hasDistricts;
        this.hasMetro = hasMetro;
    }
}
