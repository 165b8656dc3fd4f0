/*
 * Job filter settings screen whose toolbar title shows the number of matching vacancies, with
 * preferences stored in the "JobFilter" shared preferences file. Between onStart and onStop it
 * subscribes to FilterCountService's count and update streams. An update event dims the title
 * colour; a count sets the title and restores the colour once the service is no longer updating.
 * On resume it also refreshes the preference whose key the hosting SettingsActivity reports as its
 * result.
 */
package com.yandex.mobile.job.settings;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;

import com.yandex.mobile.job.R;
import com.yandex.mobile.job.service.FilterCountService;
import com.yandex.mobile.job.utils.AppHelper;
import com.yandex.mobile.job.utils.L;

import rx.Subscription;
import rx.functions.Action1;

public class JobFilterFragment extends BaseSettingsFragment {
    private Subscription countSubscription;
    private Subscription loadingSubscription;

    Toolbar toolbar;
    FilterCountService filterCountService;


    /**
     * Does nothing unless the host is a SettingsActivity that reports a key, and only a preference
     * implementing DependencyUpdater is refreshed.
     */
    private void refreshDependentPreference() {
        if (getActivity() instanceof SettingsActivity) {
            String prefKey = ((SettingsActivity)getActivity())
                    .getResult();
            if (prefKey != null) {
                Preference pref = getPreferenceScreen()
                        .findPreference(prefKey);
                if (pref instanceof DependencyUpdater) {
                    ((DependencyUpdater)pref).refresh();
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Looked up in the activity's layout and may be null, which is why updateTitle and
        // setLoading check it.
        toolbar = (Toolbar)getActivity().findViewById(R.id.toolbar);
    }

    @Override
    public void onStart() {
        super.onStart();
        subscribeFilterCount();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The null checks cover an onStop that had no matching subscription.
        if (countSubscription != null) {
            countSubscription.unsubscribe();
        }
        if (loadingSubscription != null) {
            loadingSubscription.unsubscribe();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshDependentPreference();
        updateSummaries();
        // Relies on filterCountService, which subscribeFilterCount assigns in onStart; onStart
        // always runs before onResume in the fragment lifecycle.
        setLoading(filterCountService.isUpdating());
    }

    @Override
    protected void addPreferences() {
        final PreferenceManager pm = getPreferenceManager();
        // Must be set before addPreferencesFromResource so the XML preferences read and write this
        // file instead of the default one.
        pm.setSharedPreferencesName("JobFilter");
        addPreferencesFromResource(R.xml.job_filter);
    }


    private void subscribeFilterCount() {
        // Reassigned on every onStart, and both subscriptions below are made against this
        // instance.
        filterCountService = AppHelper.createInstance(FilterCountService.class);
        countSubscription = filterCountService
                .countObservable()
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        // A count of -1 means none is available yet, so the service is asked to
                        // emit one. Any other value goes to the title.
                        if(integer == -1) {
                            filterCountService.emitCount();
                        }else {
                            updateTitle(integer);
                            setLoading(filterCountService.isUpdating());
                        }
                    }
                });

        loadingSubscription = filterCountService
                .updateObservable()
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        // The emitted value is ignored; any update event marks the title as
                        // loading.
                        setLoading(true);
                    }
                });
    }


    protected void updateTitle(Integer toShow) {
        if(toolbar != null)
            toolbar.setTitle(AppHelper.getQuantityString(R.plurals.vacancies_count, toShow));
    }

    private void setLoading(boolean loading) {
        if(toolbar != null) {
            // Loading switches to the transparent title colour, and finishing restores the primary
            // colour.
            if(loading) {
                L.logMessage("isLoading");
                toolbar.setTitleTextColor(AppHelper.getColor(R.color.textColorPrimaryTransparent));
            }else {
                L.logMessage("notLoading");
                toolbar.setTitleTextColor(AppHelper.getColor(R.color.textColorPrimary));
            }
        }
    }
}
