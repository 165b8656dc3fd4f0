/*
 * Runs four actions on the IntentService worker thread, reached through the intent builder of
 * CacheCleanerService_. markUserDismissed records in preferences that a user got past setup.
 * checkCache counts companies older than the cutoff and posts a CacheCheckedEvent. The two clear
 * actions delete those companies, and clearAll also deletes the search cache. Static flags carry
 * the result to other threads through isChecked and isOldCacheFound, and markCleared resets them
 * after a clear.
 */
package com.yandex.mobile.job.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.yandex.mobile.job.event.CacheCheckedEvent;
import com.yandex.mobile.job.model.Company;
import com.yandex.mobile.job.utils.AppHelper;
import com.yandex.mobile.job.utils.SQLHelper;

import de.greenrobot.event.EventBus;

import nl.qbusict.cupboard.CupboardFactory;
import nl.qbusict.cupboard.ProviderCompartment;

import org.androidannotations.annotations.EIntentService;
import org.androidannotations.annotations.ServiceAction;

/**
 * Finds and clears the cache that an earlier version of the app left behind. The cutoff date is
 * the moment the running version was installed: a row edited before it was cached by an earlier
 * version. Companies are what gets old, since a cached company is never fetched again; searches
 * (previews and their meta) can go with them. Favorites, details, calls, views, regions and
 * pending sync actions are kept.
 */
@EIntentService
public class CacheCleanerService extends IntentService {

    static final String PREFS_NAME = "CacheCleanerPref";
    /**
     * Set by markUserDismissed and read by checkCache; unlike the static flags, it survives
     * process restarts.
     */
    static final String KEY_USER_DISMISSED = "userDismissed";

    /**
     * Per process: the check runs once, and its answer is kept until a clear.
     */
    private static volatile boolean checked = false;
    private static volatile boolean oldCacheFound = false;
    /**
     * Computed on the first call and cached for the life of the process; it is guarded by the
     * synchronized getter.
     */
    private static String cutoffDate;

    public CacheCleanerService() {
        super(CacheCleanerService.class.getSimpleName());
    }

    public static boolean isChecked() {
        return checked;
    }

    public static boolean isOldCacheFound() {
        return oldCacheFound;
    }

    /**
     * The install time of the running version in milliseconds, as a selection argument for
     * editDate; "0" when it cannot be read.
     */
    public static synchronized String getCutoffDate() {
        if (cutoffDate == null) {
            Context context = AppHelper.getAppContext();
            try {
                // Kept as a String because it only ever serves as a selection argument.
                cutoffDate = String.valueOf(context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0).lastUpdateTime);
            } catch (PackageManager.NameNotFoundException e) {
                // With a cutoff of 0, only rows with a negative editDate would count as old.
                cutoffDate = "0";
            }
        }
        return cutoffDate;
    }

    public static CacheCleanerService_.IntentBuilder_ createBuilder(Context context) {
        return CacheCleanerService_.createIntentBuilder(context);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // no op
    }

    /**
     * Old cache counts only for a user who had already been through the region step before this
     * start (see markUserDismissed): a first run holds nothing from an earlier version. The answer
     * is posted on the main thread.
     */
    @ServiceAction
    void checkCache() {
        // && short-circuits, so for a first-run user the company table is not queried at all.
        final boolean found = getPrefs().getBoolean(KEY_USER_DISMISSED, false) && countOldCompanies() > 0;
        // The flags are set before posting, so a reader woken by the event sees the same answer.
        oldCacheFound = found;
        checked = true;
        // The event is delivered on the main thread, not on this worker thread.
        AppHelper.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new CacheCheckedEvent(found));
            }
        });
    }

    @ServiceAction
    void clearAll() {
        deleteOldCompanies();
        JobServicesBuilder.deleteJobPreviewsAndMeta();
        // Leaves checked true with no old cache, so later readers see the cleared state without
        // running a new check.
        markCleared();
    }

    @ServiceAction
    void clearCompaniesOnly() {
        deleteOldCompanies();
        markCleared();
    }

    /**
     * Sent at each start of a user who has already dismissed the first-run region step, that is
     * one who may hold data cached by an earlier version.
     */
    @ServiceAction
    void markUserDismissed() {
        getPrefs().edit().putBoolean(KEY_USER_DISMISSED, true).apply();
    }

    private long countOldCompanies() {
        // Goes through the content provider, so the same table rules apply here as in the rest of
        // the app.
        return SQLHelper.countRows(getCompartment().query(Company.URI, Company.class),
                "editDate < ?", new String[]{getCutoffDate()});
    }

    private void deleteOldCompanies() {
        // The comparison is strict, so a company edited exactly at the install time is kept.
        getCompartment().delete(Company.URI, "editDate < ?", getCutoffDate());
    }

    private void markCleared() {
        oldCacheFound = false;
        checked = true;
    }

    private ProviderCompartment getCompartment() {
        // Uses the application context rather than the service, so the compartment outlives
        // nothing short-lived.
        return CupboardFactory.cupboard().withContext(AppHelper.getAppContext());
    }

    private SharedPreferences getPrefs() {
        return AppHelper.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
