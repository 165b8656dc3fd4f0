/*
 * Subclass of LoaderActivity that supplies its preferences, startup service and progress wheel
 * before the parent's code runs. onCreate makes its own notifier current, creates the two
 * preference holders, registers this activity and gets the startup service. It then runs the
 * parent onCreate, restores the previous notifier and sets the loader layout. Every setContentView
 * override fires the notifier, and onViewChanged finds the progress wheel and calls showProgress.
 */
package com.yandex.mobile.job.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.yandex.mobile.job.R;
import com.yandex.mobile.job.model.JobFilter_;
import com.yandex.mobile.job.model.SystemPref_;
import com.yandex.mobile.job.service.ObservableStartupService_;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoaderActivity_
    extends LoaderActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Listeners registered during creation go to this activity's notifier
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        // Runs before super.onCreate, so systemPref, jobFilter and startupService exist before
        // onStart uses them.
        initServices(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Putting the previous notifier back ends the window in which static registrations go to
        // this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_loader);
    }

    private void initServices(Bundle savedInstanceState) {
        jobFilter = new JobFilter_(this);
        systemPref = new SystemPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        startupService = ObservableStartupService_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notifier fires after the parent installs the content, so onViewChanged finds the
        // progress wheel in the new layout.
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
        progressWheel = ((ProgressWheel) hasViews.findViewById(R.id.progress_wheel));
        // showProgress uses progressWheel without a null check, so a layout without progress_wheel
        // makes it throw NullPointerException.
        showProgress();
    }

}
