/*
 * Runs the filter screen and the pickers it opens as separate instances of one activity, chosen by
 * the prefName extra. A filter-screen instance sets its result at start and looks up what the
 * current region offers. On each picker result it records the key and looks again, then enables or
 * disables the metro and district rows. A picker instance follows FilterCountService while
 * started, showing the count as the toolbar title and dimming it while an update runs. Every
 * instance listens to the filter preferences while resumed and turns each change into a changed
 * flag and a count request.
 */
package com.yandex.mobile.job.settings;

import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.yandex.mobile.job.R;
import com.yandex.mobile.job.activity.BaseCoreActivity;
import com.yandex.mobile.job.model.JobFilterHelper;
import com.yandex.mobile.job.model.JobFilter_;
import com.yandex.mobile.job.service.FilterCountService;
import com.yandex.mobile.job.utils.Action1;
import com.yandex.mobile.job.utils.AppHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import rx.Subscription;

/**
 * The search filters. Without extras it hosts JobFilterFragment; started by an EntityPreference it
 * hosts that preference's picker (the city list for "region", the multi-select list otherwise). The
 * toolbar is not the action bar, so the activity title never overwrites the live hit count shown
 * there.
 */
@EActivity(R.layout.activity_settings)
public class SettingsActivity extends BaseCoreActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Result extra naming the screen the result comes from.
     */
    public static final String PREVIOUS_SCREEN = "previousScreen";
    /**
     * Intent and result extra holding the preference key; when it is absent, the instance is the
     * filter screen itself.
     */
    public static final String EXTRA_PREF_NAME = "prefName";
    public static final String EXTRA_DEPENDENCY = "dependency";
    /**
     * Request code that EntityPreference starts pickers with; onActivityResult ignores other
     * codes.
     */
    public static final int REQUEST_PICK = 1;

    @ViewById
    Toolbar toolbar;

    @Extra(EXTRA_PREF_NAME)
    String prefName;

    @Extra(EXTRA_DEPENDENCY)
    String dependency;

    @Pref
    JobFilter_ jobFilter;

    @Bean
    FilterCountService filterCountService;

    private String result;
    /**
     * The task whose callback is live; it is replaced on each loadRegionProperties and cleared in
     * onDestroy.
     */
    private RegionAsyncTask regionTask;
    /**
     * Both subscriptions exist only for picker instances and are created together in
     * subscribeFilterCount.
     */
    private Subscription countSubscription;
    private Subscription loadingSubscription;

    @AfterViews
    void initViews() {
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        if (prefName == null) {
            // The list screen refreshes and shows the server's filter-reset toast on this result.
            setResult(RESULT_OK, new Intent().putExtra(PREVIOUS_SCREEN, SettingsActivity.class.getSimpleName()));
            // Only the filter screen looks up region properties at start; pickers skip it.
            loadRegionProperties();
        }
        // After a recreation the fragment manager restores the old fragment, so a new one is added
        // only when the container is empty.
        if (getFragmentManager().findFragmentById(R.id.container) == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.container, createFragment())
                    .commit();
        }
    }

    private Fragment createFragment() {
        if (prefName == null) {
            return new JobFilterFragment();
        }
        // Only the "region" key gets the single-choice list; any other key, such as metro or
        // district, gets the multi-select list together with its dependency.
        if ("region".equals(prefName)) {
            return SearchPreferenceFragment_.setUpSearchView().preferenceKey(prefName).build();
        }
        return MultiSelectSearchPreferenceFragment_.builder()
                .withPrefName(prefName)
                .withDependency(dependency)
                .build();
    }

    /**
     * The key of the preference that a picker last reported, or null.
     */
    public String getResult() {
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a missing intent leaves result and the enabled rows as they were.
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null) {
            result = data.getStringExtra(EXTRA_PREF_NAME);
            // A new region may bring or lose metro and districts.
            loadRegionProperties();
        }
    }

    private void loadRegionProperties() {
        // An earlier task has its callback cleared, so only the newest lookup reaches
        // applyRegionProperties.
        if (regionTask != null) {
            regionTask.clearCallback();
        }
        regionTask = RegionAsyncTask_.getInstance_(this);
        regionTask.setOnResultListener(new Action1<SettingsActivity$RegionProperties>() {
            @Override
            public void accept(SettingsActivity$RegionProperties properties) {
                applyRegionProperties(properties);
            }
        });
        regionTask.execute();
    }

    void applyRegionProperties(SettingsActivity$RegionProperties properties) {
        Fragment fragment = getFragmentManager().findFragmentById(R.id.container);
        // Only a preference screen in the container has these rows; a picker's list fragment is
        // left alone.
        if (fragment instanceof PreferenceFragment) {
            setEnabled((PreferenceFragment) fragment, "metro", properties.hasMetro);
            setEnabled((PreferenceFragment) fragment, "district", properties.hasDistricts);
        }
    }

    private void setEnabled(PreferenceFragment fragment, String key, boolean enabled) {
        Preference preference = fragment.findPreference(key);
        // A screen without the key is skipped rather than failing.
        if (preference != null) {
            preference.setEnabled(enabled);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // JobFilterFragment shows the count on the filter screen; a picker shows it here.
        if (prefName != null) {
            subscribeFilterCount();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only picker instances subscribe, so the filter screen has nothing to release here.
        if (countSubscription != null) {
            countSubscription.unsubscribe();
            loadingSubscription.unsubscribe();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listening only between onResume and onPause means an instance reacts to changes only
        // while it is in front.
        jobFilter.getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        jobFilter.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (regionTask != null) {
            regionTask.clearCallback();
        }
    }

    /**
     * Every filter change marks the filter changed for the list screen and asks for a new count;
     * the flags this class and RegionAsyncTask write themselves are skipped.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        if (JobFilterHelper.PREF_FILTER_CHANGED_NAME.equals(key)
                || "regionHasMetro".equals(key) || "regionHasDistricts".equals(key)) {
            return;
        }
        jobFilter.changed().put(true);
        filterCountService.emitCount();
    }

    private void subscribeFilterCount() {
        countSubscription = filterCountService.countObservable()
                .subscribe(new rx.functions.Action1<Integer>() {
                    @Override
                    public void call(Integer count) {
                        // A value of -1 is not shown; it asks the service to emit again, and the
                        // next value replaces it.
                        if (count == -1) {
                            filterCountService.emitCount();
                        } else {
                            // Any other count becomes the title through the vacancies_count
                            // plural, and the title colour then follows whether the service is
                            // still updating.
                            toolbar.setTitle(AppHelper.getQuantityString(R.plurals.vacancies_count, count));
                            setLoading(filterCountService.isUpdating());
                        }
                    }
                });
        loadingSubscription = filterCountService.updateObservable()
                .subscribe(new rx.functions.Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        // Any update start dims the title until the next count arrives.
                        setLoading(true);
                    }
                });
        // Sets the colour at once, before either stream emits.
        setLoading(filterCountService.isUpdating());
    }

    private void setLoading(boolean loading) {
        toolbar.setTitleTextColor(AppHelper.getColor(loading ? R.color.textColorPrimaryTransparent : R.color.textColorPrimary));
    }
}
