/*
 * Runs the app's startup work once and shares the outcome. start builds a single cached observable
 * that zips the data import with resolving the user's region. For a user who already picked a
 * region, it migrates that region if needed and starts two background services. Otherwise it asks
 * the location provider for a region within the timeout. The mapped Result reports whether a
 * region was found. reset drops the cached observable so that the next start builds it again.
 */
package com.yandex.mobile.job.service;

import android.util.Pair;

import com.yandex.mobile.job.model.Region;
import com.yandex.mobile.job.model.SystemPref_;
import com.yandex.mobile.job.utils.AppHelper;
import com.yandex.mobile.job.utils.MigrationHelper;

import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.api.sharedpreferences.StringPrefField;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

@EBean(scope = EBean.Scope.Singleton)
public class ObservableStartupService {

    @Pref
    SystemPref_ prefs;

    @Bean
    MigrationHelper migrationHelper;

    @Bean
    IntegrityChecker integrityChecker;

    @Bean
    CurrentLocationProvider locationProvider;

    private Observable<Result> cachedStartup;

    /**
     * The chain is built only on the first call after construction or reset, so later calls ignore
     * timeoutMs. The two services are started at build time, not when a subscriber arrives.
     */
    public Observable<Result> start(long timeoutMs) {
        synchronized (ObservableStartupService.class) {
            if (cachedStartup == null) {
                Observable<Region> regionObservable = null;
                if (prefs.isUserRegionSelected().get()) {
                    if (migrationHelper.needsMigration()) {
                        regionObservable = migrationHelper.migrateRegionAsync().map(new Func1<Pair<Boolean, Region>, Region>() {
                            @Override
                            public Region call(Pair<Boolean, Region> booleanRegionPair) {
                                return extractRegion(booleanRegionPair);
                            }

                            public Region extractRegion(Pair<Boolean, Region> booleanRegionPair) {
                                // A region is kept only when the migration reports success in the
                                // pair's first value; otherwise the result is null.
                                return booleanRegionPair.first ? booleanRegionPair.second : null;
                            }
                        });
                    } else {
                        // In this case success ends up false: region is null, so Result becomes
                        // (false, null).
                        regionObservable = Observable.just((Region) null);
                    }
                    GuarantySendIntentService_
                            .createIntentBuilder(AppHelper.getAppContext())
                            .onStart()
                            .start();
                    CacheCleanerService.
                            createBuilder(AppHelper.getAppContext())
                            .markUserDismissed()
                            .start();

                } else {
                    regionObservable = locationProvider.fetchRegion(timeoutMs, TimeUnit.MILLISECONDS);
                }
                // cache() makes the import and region lookup run at most once, and later
                // subscribers get the same Result replayed.
                cachedStartup = Observable.zip(importIfNeeded().subscribeOn(Schedulers.io()), regionObservable, new Func2<Void, Region, Region>() {
                    @Override
                    public Region call(Void aVoid, Region region) {
                        return region;
                    }
                }).map(new Func1<Region, Result>() {
                    @Override
                    public Result call(Region region) {
                        return toResult(region);
                    }

                    public Result toResult(Region region) {
                        // Runs only after the import has finished, so appVersion is still below 1
                        // during the first import check and becomes 1 afterwards.
                        migratePrefs();
                        return new Result(region != null, region);
                    }
                }).cache();
            }
        }
        return cachedStartup;
    }

    private void migratePrefs() {
        final StringPrefField previousVersion = prefs.previousAppVersion();
        if (!"1.11".equals(previousVersion.get())) {
            previousVersion.put("1.11");
        }
        if (prefs.appVersion().get() != 1) {
            prefs.appVersion().put(1);
        }
    }

    public void reset() {
        synchronized (ObservableStartupService.class) {
            cachedStartup = null;
        }
    }

    /**
     * Chooses the import work. If integrityOk is false, both imports run through check. Else, if
     * appVersion is below 1, only the metro data is imported again. Otherwise it emits one null at
     * once.
     */
    Observable<Void> importIfNeeded() {
        // Until the first import has finished, districts and metro are both imported.
        if (!prefs.integrityOk().get()) {
            return integrityChecker.check();
        }
        if (prefs.appVersion().get() < 1) {
            return integrityChecker.importMetro();
        }
        return Observable.just((Void) null);
    }

    /**
     * success is true exactly when region is non-null.
     */
    public static class Result {
        public final boolean success;
        public final Region region;

        public Result(boolean status, Region foundRegion) {
            success = status;
            region = foundRegion;
        }

    }
}
