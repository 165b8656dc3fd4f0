/*
 * AndroidAnnotations subclass that fills SettingsActivity's injected fields and starts its view
 * setup. Before super.onCreate, onCreate sets jobFilter, the bus and filterCountService and reads
 * prefName and dependency from the intent, registering this object with a notifier swapped in for
 * that call. Every setContentView variant then fires the notifier. Its onViewChanged finds the
 * toolbar and calls initViews, so initViews runs again if the content view is replaced. setIntent
 * rereads the extras, keeping prefName and dependency in step with the current intent.
 */
package com.yandex.mobile.job.settings;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.yandex.mobile.job.R;
import com.yandex.mobile.job.model.JobFilter_;
import com.yandex.mobile.job.service.FilterCountService_;
import com.yandex.mobile.job.service.OttoBus_;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds beans, prefs, extras and the toolbar for SettingsActivity. Intents must target this class.
 */
public final class SettingsActivity_
        extends SettingsActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The outer notifier is restored after super.onCreate, so only this activity's listener is
        // on viewNotifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        // The bus must be set before BaseCoreActivity.onCreate registers on it.
        initDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged, which binds the toolbar and runs initViews.
        setContentView(R.layout.activity_settings);
    }

    private void initDependencies(Bundle savedInstanceState) {
        // Registers on the notifier installed above; setContentView later reaches onViewChanged
        // through it.
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        jobFilter = new JobFilter_(this);
        bus = OttoBus_.getInstance_(this);
        filterCountService = FilterCountService_.getInstance_(this);
        readExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewNotifier.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged((HasViews) this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) {
                    if (event.getRepeatCount() == 0) {
                        onBackPressed();
                    }
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        initViews();
    }

    private void readExtras() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras, prefName stays null, which makes this instance the filter screen.
        if (extras_ != null) {
            if (extras_.containsKey(EXTRA_PREF_NAME)) {
                prefName = extras_.getString(EXTRA_PREF_NAME);
            }
            if (extras_.containsKey(EXTRA_DEPENDENCY)) {
                dependency = extras_.getString(EXTRA_DEPENDENCY);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent replaces only the keys it carries; absent keys keep their old values.
        readExtras();
    }

}
