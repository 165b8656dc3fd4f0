/*
 * Subclass of CompanyDetailActivity that fills in the event bus, the intent extras and the view
 * fields before the parent code uses them. onCreate makes its own notifier current, registers this
 * activity, gets the bus and reads companyId and companyName from the extras, then runs the parent
 * onCreate, restores the previous notifier and sets the layout. Each setContentView override fires
 * the notifier, so onViewChanged looks up the views, attaches click listeners to the offers and
 * URL texts and calls setupViews. setIntent rereads the extras, so a new intent refreshes
 * companyId and companyName.
 */
package com.yandex.mobile.job.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.yandex.mobile.job.R;
import com.yandex.mobile.job.service.OttoBus_;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@Deprecated
public final class CompanyDetailActivity_
    extends CompanyDetailActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Listeners registered during creation go to this activity's notifier
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        // Runs before super.onCreate, so bus, companyId and companyName are set by the time the
        // parent's onCreate runs.
        initServices(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Putting the previous notifier back closes the window in which static registrations land
        // in this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This activity was registered in viewChangedNotifier during initServices, so setting the
        // layout triggers onViewChanged and binds the views.
        setContentView(R.layout.activity_company_detail);
    }

    private void initServices(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        bus = OttoBus_.getInstance_(this);
        setupToolbar();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notifier fires after the parent installs the content, so findViewById in
        // onViewChanged sees the new views; replacing the content later rebinds every field.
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
        // A lookup returns null when the layout lacks the id; only the two views that get
        // listeners are null-checked before use.
        progressView = hasViews.findViewById(R.id.progressView);
        websiteContainer = hasViews.findViewById(R.id.websiteContainer);
        employeesText = ((TextView) hasViews.findViewById(R.id.employeesText));
        descriptionText = ((TextView) hasViews.findViewById(R.id.descriptionText));
        offersText = ((TextView) hasViews.findViewById(R.id.offers));
        contentView = ((ScrollView) hasViews.findViewById(R.id.content));
        urlText = ((TextView) hasViews.findViewById(R.id.urlText));
        divider = hasViews.findViewById(R.id.divider);
        nameText = ((TextView) hasViews.findViewById(R.id.nameText));
        toolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        if (offersText != null) {
            offersText.setOnClickListener(new CompanyDetailActivity_$1(this));
        }
        if (urlText != null) {
            urlText.setOnClickListener(new CompanyDetailActivity_$2(this));
        }
        // Runs after all fields and listeners above are set, so setupViews can rely on them.
        setupViews();
    }

    private void setupToolbar() {
        // A missing key leaves the field as it was, and with no extras bundle nothing is read at
        // all.
        Bundle intent_ = this.getIntent().getExtras();
        if (intent_ != null) {
            if (intent_.containsKey("id")) {
                // The id extra must be a Long; any other Serializable type makes this cast throw
                // ClassCastException.
                companyId = ((Long) intent_.getSerializable("id"));
            }
            if (intent_.containsKey("name")) {
                companyName = intent_.getString("name");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        setupToolbar();
    }

}
