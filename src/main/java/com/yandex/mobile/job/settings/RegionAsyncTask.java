/*
 * Background task that checks whether the currently selected region has metro stations and
 * districts. doInBackground counts the Region rows of each type whose parentId is the stored
 * region id, writes both flags into the JobFilter preferences and returns them. onPostExecute
 * caches the result and passes it to a registered callback. A listener set after completion gets
 * the cached result at once, so callers receive it whether they register before or after the task
 * finishes.
 */
package com.yandex.mobile.job.settings;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.yandex.mobile.job.model.JobFilter_;
import com.yandex.mobile.job.model.Region;
import com.yandex.mobile.job.model.Region$Type;
import com.yandex.mobile.job.provider.RawSQLiteDBHolder;
import com.yandex.mobile.job.utils.Action1;
import com.yandex.mobile.job.utils.SQLHelper;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EBean
public class RegionAsyncTask extends AsyncTask<Void, Void, SettingsActivity$RegionProperties> {
    @Bean
    RawSQLiteDBHolder dbHolder;
    @Pref
    JobFilter_ jobFilter;

    private SettingsActivity$RegionProperties regionProperties;
    private Action1<SettingsActivity$RegionProperties> callback;

    @Override
    protected SettingsActivity$RegionProperties doInBackground(Void... params) {
        return computeRegionProperties(params);
    }

    @Override
    protected void onPostExecute(SettingsActivity$RegionProperties result) {
        publishResult(result);
    }

    protected SettingsActivity$RegionProperties computeRegionProperties(Void... params) {
        SQLiteDatabase db = dbHolder.getReadableDb();
        // The stored region id, turned into a string, is bound as parentId in both queries.
        String regionId = String.valueOf(jobFilter.region().get());

        Long metroCount = SQLHelper.countRowsForClass(Region.class,
                db,"type=? AND parentId=?", new String[]{Region$Type.M.toString(), regionId});

        Long districtCount = SQLHelper.countRowsForClass(Region.class,
                db,"type=? AND parentId=?", new String[]{Region$Type.D.toString(), regionId});

        // For example, 0 district rows and 12 metro rows give hasDistricts false and hasMetro
        // true.
        boolean hasDistricts = districtCount > 0;
        boolean hasMetro = metroCount > 0;

        // apply writes asynchronously, so the flags can reach disk after the result has been
        // returned.
        jobFilter.edit().
                regionHasDistricts().put(hasDistricts).
                regionHasMetro().put(hasMetro).
                apply();

        return  new SettingsActivity$RegionProperties(hasDistricts, hasMetro);
    }

    protected void publishResult(SettingsActivity$RegionProperties regionProperties) {
        // Cached so a later setOnResultListener call can deliver it without running the task
        // again.
        this.regionProperties = regionProperties;
        if(callback != null)
            callback.accept(regionProperties);
    }

    public void setOnResultListener(Action1<SettingsActivity$RegionProperties> callback) {
        // When a result already exists the callback is called immediately and not stored, so it is
        // never called a second time.
        if(regionProperties != null)
            callback.accept(regionProperties);
        else
            this.callback = callback;
    }

    /**
     * Drops the listener; a result that arrives afterwards is only cached.
     */
    public void clearCallback() {
        this.callback = null;
    }
}
