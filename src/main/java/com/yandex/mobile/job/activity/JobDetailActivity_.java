/*
 * Subclass of JobDetailActivity that fills in its services, intent extras and view fields and
 * binds click handlers before the parent code uses them. onCreate makes its own notifier current,
 * registers this activity, gets the telephony service and the event bus and reads the extras. It
 * then runs the parent onCreate, restores the previous notifier and sets the job layout. Each
 * setContentView override fires the notifier, so onViewChanged looks up the views, attaches the
 * listeners and calls setupViews. setIntent rereads the extras, and createIntentBuilder launches
 * this screen from a support fragment.
 */
package com.yandex.mobile.job.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melnykov.fab.FloatingActionButton;
import com.yandex.mobile.job.R;
import com.yandex.mobile.job.service.OttoBus_;
import com.yandex.mobile.job.widget.AddressRegionLayout;
import com.yandex.mobile.job.widget.CurrencyTextView;
import com.yandex.mobile.job.widget.DateTextView;
import com.yandex.mobile.job.widget.PartnerLogoView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.yandex.yandexmapkit.MapView;

public final class JobDetailActivity_
    extends JobDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * This activity is registered in it during initServices, and every setContentView override
     * fires it.
     */
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Listeners registered during creation go to this activity's notifier
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        // Runs before super.onCreate, so telephonyManager, bus and the extra fields are in place
        // when the parent's onCreate runs.
        initServices(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Putting the previous notifier back ends the window in which static registrations go to
        // this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, which binds every view field right after
        // creation.
        setContentView(R.layout.activity_job_detail);
    }

    private void initServices(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        telephonyManager = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE));
        bus = OttoBus_.getInstance_(this);
        readIntentExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the parent installs the content means onViewChanged finds the new views;
        // swapping the content later rebinds every field and listener.
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier.notifyViewChanged(this);
    }

    public static JobDetailActivity_$IntentBuilder_ createIntentBuilder(Fragment fragment) {
        // The builder reads its context from fragment.getActivity at construction, so the fragment
        // must be attached when this is called.
        return new JobDetailActivity_$IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back-key press calls onBackPressed here only on API levels below 5; the event is
        // still passed to super afterwards.
        if ((SdkVersionHelper.getSdkInt() < 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Field and id names often differ (nameText feeds titleText, urlText feeds phoneText,
        // employment feeds descriptionText, pinView feeds linkView), so edit these bindings by id.
        // A missing id leaves the field null.
        titleText = ((TextView) hasViews.findViewById(R.id.nameText));
        experienceText = ((TextView) hasViews.findViewById(R.id.experienceText));
        scheduleText = ((TextView) hasViews.findViewById(R.id.scheduleText));
        addressRegionLayout = ((AddressRegionLayout) hasViews.findViewById(R.id.addressRegionLayout));
        workScheduleText = ((TextView) hasViews.findViewById(R.id.workScheduleText));
        phoneText = ((TextView) hasViews.findViewById(R.id.urlText));
        descriptionText = ((TextView) hasViews.findViewById(R.id.employment));
        districtText = ((TextView) hasViews.findViewById(R.id.districtText));
        mapView = ((MapView) hasViews.findViewById(R.id.jobMap));
        toolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        fab = ((FloatingActionButton) hasViews.findViewById(R.id.shareFab));
        employerText = ((TextView) hasViews.findViewById(R.id.employerText));
        requirementsText = ((TextView) hasViews.findViewById(R.id.requirementsText));
        separatorView = hasViews.findViewById(R.id.separatorView);
        dateText = ((DateTextView) hasViews.findViewById(R.id.dateText));
        publishedText = ((TextView) hasViews.findViewById(R.id.publishedText));
        linkView = hasViews.findViewById(R.id.pinView);
        shareText = ((TextView) hasViews.findViewById(R.id.shareText));
        bottomView = hasViews.findViewById(R.id.bottomView);
        scrollView = ((ScrollView) hasViews.findViewById(R.id.content));
        progressView = hasViews.findViewById(R.id.progressView);
        partnerText = ((TextView) hasViews.findViewById(R.id.partnerText));
        relatedView = hasViews.findViewById(R.id.relatedView);
        contactView = hasViews.findViewById(R.id.contactView);
        shareButton = ((TextView) hasViews.findViewById(R.id.shareButton));
        headerView = hasViews.findViewById(R.id.jobHeader);
        websiteContainer = hasViews.findViewById(R.id.websiteContainer);
        partnerLogoView = ((PartnerLogoView) hasViews.findViewById(R.id.partnerLogoView));
        companyNameText = ((TextView) hasViews.findViewById(R.id.companyNameText));
        hoursText = ((TextView) hasViews.findViewById(R.id.hoursText));
        dividerView = hasViews.findViewById(R.id.dividerView);
        container = ((ViewGroup) hasViews.findViewById(R.id.container));
        companyLogo = ((ImageView) hasViews.findViewById(R.id.companyImage));
        addressText = ((TextView) hasViews.findViewById(R.id.addressText));
        divider = hasViews.findViewById(R.id.divider);
        salaryText = ((CurrencyTextView) hasViews.findViewById(R.id.salaryText));
        starBtn = ((ImageView) hasViews.findViewById(R.id.starBtn));
        detailsView = hasViews.findViewById(R.id.detailsView);
        // The offers view is not kept in a field; its only use here is to receive the map-opening
        // listener.
        View view = hasViews.findViewById(R.id.offers);
        if (view != null) {
            view.setOnClickListener(new JobDetailActivity_$1(this));
        }
        if (shareButton != null) {
            // Unlike the other listeners, this one hands the clicked view to the activity's
            // onClick instead of calling a fixed method.
            shareButton.setOnClickListener(new JobDetailActivity_$2(this));
        }
        if (partnerLogoView != null) {
            // The partner logo and the link view both lead to openLink.
            partnerLogoView.setOnClickListener(new JobDetailActivity_$3(this));
        }
        if (linkView != null) {
            linkView.setOnClickListener(new JobDetailActivity_$4(this));
        }
        if (fab != null) {
            fab.setOnClickListener(new JobDetailActivity_$5(this));
        }
        if (phoneText != null) {
            phoneText.setOnClickListener(new JobDetailActivity_$6(this));
        }
        if (companyLogo != null) {
            companyLogo.setOnClickListener(new JobDetailActivity_$7(this));
        }
        if (contactView != null) {
            contactView.setOnClickListener(new JobDetailActivity_$8(this));
        }
        if (starBtn != null) {
            starBtn.setOnClickListener(new JobDetailActivity_$9(this));
        }
        // Runs last, after every view field and listener above is bound.
        setupViews();
    }

    private void readIntentExtras() {
        // A missing key keeps the field's current value, and with no extras bundle nothing
        // changes. A new intent that lacks a key therefore leaves the old value in place.
        Bundle intent_ = this.getIntent().getExtras();
        if (intent_ != null) {
            if (intent_.containsKey("snippetMetroId")) {
                // snippetMetroId must be an Integer, and companyId and snippetDistrictId must be
                // Longs, or these casts throw ClassCastException; the builder's setters put
                // exactly these types.
                snippetMetroId = ((Integer) intent_.getSerializable("snippetMetroId"));
            }
            if (intent_.containsKey("jobTitle")) {
                jobTitle = intent_.getString("jobTitle");
            }
            if (intent_.containsKey("companyId")) {
                companyId = ((Long) intent_.getSerializable("companyId"));
            }
            if (intent_.containsKey("snippetDistrictId")) {
                snippetDistrictId = ((Long) intent_.getSerializable("snippetDistrictId"));
            }
            if (intent_.containsKey("id")) {
                // The job id arrives under the key id, as set by the builder's jobId.
                jobId = intent_.getString("id");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // super.setIntent runs first so that getIntent returns the new intent when the extras are
        // reread.
        super.setIntent(newIntent);
        readIntentExtras();
    }

}
