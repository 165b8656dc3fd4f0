/*
 * Checks whether stored preferences need migrating and, when they do, resolves the saved filter
 * region on the io scheduler. If the saved region can no longer be found, the filter falls back to
 * a default region. needsMigration is the gate, and migrateRegionAsync emits a pair of whether to
 * notify the user and the region to use. The fields are filled by MigrationHelper_.
 */
package com.yandex.mobile.job.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.yandex.mobile.job.model.JobFilter_;
import com.yandex.mobile.job.model.Region;
import com.yandex.mobile.job.model.SystemPref_;
import com.yandex.mobile.job.service.CurrentLocationProvider;
import com.yandex.mobile.job.service.JobServicesBuilder;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.sharedpreferences.Pref;

import rx.Observable;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

@EBean
public class MigrationHelper {

    @Pref
    SystemPref_ systemPref;

    @Pref
    JobFilter_ jobFilter;

    @RootContext
    Context context;

    public boolean needsMigration() {
        // True only when no previous app version is recorded but the user has already picked a
        // region.
        if (TextUtils.isEmpty(systemPref.previousAppVersion().get()) && systemPref.isUserRegionSelected().get()) {
            return true;
        } else {
            return false;
        }
    }

    public Observable<Pair<Boolean, Region>> migrateRegionAsync() {
        // The work runs on subscription on the io scheduler; any exception is logged and delivered
        // as onError by RxHelper.
        return RxHelper.fromCallableWithErrorLog(new Func0<Pair<Boolean, Region>>() {
            @Override
            public Pair<Boolean, Region> call() {
                boolean shownNotification = false;
                final Region region = CurrentLocationProvider.findRegion(context, jobFilter.region().get());
                // A null result means the stored region id was not found, so the filter's region,
                // metro and district data are cleared and the flag tells the caller to notify the
                // user.
                if (region == null) {
                    shownNotification = true;
                    clearMetroData();

                    // Falls back to region id 213, held in the local named moscow; whatever
                    // findRegion returns for it is passed on in the pair.
                    Region moscow = CurrentLocationProvider.findRegion(context, 213L);
                    // Cached job previews and meta are deleted only in this branch.
                    JobServicesBuilder.deleteJobPreviewsAndMeta();

                    return new Pair<>(shownNotification, moscow);
                } else {
                    return new Pair<>(shownNotification, region);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    private void clearMetroData() {
        // Resetting this flag makes needsMigration return false from then on.
        systemPref.isUserRegionSelected().put(false);
        // All filter edits share one editor and are committed together by apply().
        jobFilter.edit()
                .regionHasMetro().put(false)
                .regionHasDistricts().put(false)
                .region().remove()
                .metro().remove()
                .district().remove()
                .apply();
    }
}
