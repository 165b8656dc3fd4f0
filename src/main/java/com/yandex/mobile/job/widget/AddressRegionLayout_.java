/*
 * Subclass that inflates view_address_region into itself and binds the circle and the two text
 * views by id. Each constructor registers this view with its own notifier. The first
 * onFinishInflate inflates the layout and fires that notifier, which calls onViewChanged to fill
 * the fields and apply the METRO default.
 */
package com.yandex.mobile.job.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.yandex.mobile.job.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddressRegionLayout_
    extends AddressRegionLayout
    implements HasViews, OnViewChangedListener
{

    private boolean viewsInjected = false;

    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    public AddressRegionLayout_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        registerViewChangedListener();
    }

    public AddressRegionLayout_(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerViewChangedListener();
    }

    public AddressRegionLayout_(Context context) {
        super(context);
        registerViewChangedListener();
    }

    @Override
    public void onFinishInflate() {
        // The flag makes inflation happen only once; a second call would otherwise add a second
        // copy of the children.
        if (!viewsInjected) {
            viewsInjected = true;
            inflate(getContext(), R.layout.view_address_region, this);
            viewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void registerViewChangedListener() {
        // This view's notifier is swapped in only while registering, so the listener attaches to
        // it, and the notifier that was active before is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        circle = ((CircleView) hasViews.findViewById(R.id.circle));
        metroText = ((TextView) hasViews.findViewById(R.id.metro_text));
        regionText = ((TextView) hasViews.findViewById(R.id.region_text));
        setDefaultType();
    }

}
