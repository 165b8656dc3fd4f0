/*
 * Subclass that inflates view_job_address into itself. When its notifier fires on first inflation,
 * it binds the separator, the address text and the region layout by id.
 */
package com.yandex.mobile.job.widget;

import android.content.Context;
import android.widget.TextView;

import com.yandex.mobile.job.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class JobAddressWidget_
    extends JobAddressWidget
    implements HasViews, OnViewChangedListener
{

    private boolean viewsInjected = false;

    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    public JobAddressWidget_(Context context) {
        super(context);
        registerViewChangedListener();
    }

    /**
     * A view built in code is never inflated from XML, so create calls onFinishInflate itself to
     * inflate the children and bind the fields before it returns.
     */
    public static JobAddressWidget create(Context context) {
        JobAddressWidget_ instance = new JobAddressWidget_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag stops the layout from being inflated twice if onFinishInflate is called again.
        if (!viewsInjected) {
            viewsInjected = true;
            inflate(getContext(), R.layout.view_job_address, this);
            viewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void registerViewChangedListener() {
        // The notifier is swapped only during registration, so this view listens on its own
        // notifier and the previous one is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        separator = hasViews.findViewById(R.id.separator);
        addressText = ((TextView) hasViews.findViewById(R.id.address_text));
        regionLayout = ((AddressRegionLayout) hasViews.findViewById(R.id.region_layout));
    }

}
