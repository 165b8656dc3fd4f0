/*
 * Subclass that inflates the partner_logo_view layout into itself and then fills logoImage and
 * brandText by id. Each constructor registers this instance with its own notifier. onFinishInflate
 * later inflates the layout once and fires that notifier, which calls onViewChanged to bind the
 * fields.
 */
package com.yandex.mobile.job.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.yandex.mobile.job.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PartnerLogoView_
        extends PartnerLogoView
        implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout a second time if onFinishInflate runs again.
     */
    private boolean inflated = false;
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    public PartnerLogoView_(Context context) {
        super(context);
        init_();
    }

    public PartnerLogoView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public PartnerLogoView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public PartnerLogoView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.partner_logo_view, this);
            // Fired after inflation so the children already exist when onViewChanged looks them up
            // by id.
            viewChangedNotifier.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier so the static registration lands on it rather than on
        // another view's, then restores the previous notifier.
        OnViewChangedNotifier oldNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(oldNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        brandText = ((TextView) hasViews.findViewById(R.id.brandText));
        logoImage = ((ImageView) hasViews.findViewById(R.id.logoImage));
    }
}
