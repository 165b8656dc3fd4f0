/*
 * Startup screen that shows a fading progress wheel while the startup service runs, then asks the
 * user to confirm the region that was found. onStart logs a first-launch event while the flag is
 * set, subscribes to the service and gets the result on the main thread. onStop drops the
 * subscription and dismisses any open dialog. The dialog buttons store the region through
 * saveRegion and move on to the main or region search screen.
 */
package com.yandex.mobile.job.activity;

import android.app.AlertDialog;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.yandex.mobile.job.R;
import com.yandex.mobile.job.model.JobFilter_;
import com.yandex.mobile.job.model.Region;
import com.yandex.mobile.job.model.SystemPref_;
import com.yandex.mobile.job.service.ObservableStartupService;
import com.yandex.mobile.job.utils.Analytic;
import com.yandex.mobile.job.utils.AppHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

@EActivity(R.layout.activity_loader)
public class LoaderActivity
    extends ActionBarActivity
{

    @ViewById(R.id.progress_wheel)
    ProgressWheel progressWheel;
    @Pref
    SystemPref_ systemPref;
    @Pref
    JobFilter_ jobFilter;
    @Bean
    ObservableStartupService startupService;

    private CompositeSubscription subscriptions;
    private AlertDialog dialog;

    @AfterViews
    void showProgress() {
        // Called by LoaderActivity_ after the views are bound, so progressWheel is set by then.
        progressWheel.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
        progressWheel.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The flag is cleared right after the event, so first_launch is sent only while the stored
        // flag is still true.
        if (systemPref.fistStart().get()) {
            Analytic.sendEvent("first_launch");
            systemPref.fistStart().put(false);
        }
        // A fresh set is needed each onStart, because the set from the last onStop has been
        // unsubscribed and would cancel anything added to it.
        subscriptions = new CompositeSubscription();
        // The callback builds and shows a dialog, so observeOn moves delivery onto the main
        // thread.
        subscriptions.add(
            startupService.start(3000L).observeOn(AndroidSchedulers.mainThread()).subscribe(new LoaderActivity$1(this))
        );
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unsubscribing stops a result from arriving while the activity is stopped; dismissing
        // stops a shown dialog from outliving the window.
        subscriptions.unsubscribe();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    // Asks the user to confirm the detected region
    void showRegionDialog(final Region region) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog cannot be cancelled, so the user must press one of the two buttons, and both
        // save the region.
        builder.setCancelable(false);
        builder.setMessage(AppHelper.getFormattedString(R.string.region_dialog_message, new Object[]{region.name}));
        builder.setPositiveButton(R.string.region_dialog_yes, new LoaderActivity$2(this, region));
        builder.setNegativeButton(R.string.region_dialog_no, new LoaderActivity$3(this, region));
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Writes the region id and name into the job filter and sets the flag that the user has chosen
     * a region.
     */
    final void saveRegion(Region region) {
        jobFilter.region().put(region.id);
        jobFilter.regionName().put(region.name);
        systemPref.isUserRegionSelected().put(true);
    }

}
