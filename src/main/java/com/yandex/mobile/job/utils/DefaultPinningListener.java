/*
 * Pinning listener that answers each trust issue by showing the pinning library's UI through the
 * held activity's support fragment manager.
 */
package com.yandex.mobile.job.utils;

import android.support.v7.app.ActionBarActivity;

import com.yandex.sslpinning.core.PinningListener;
import com.yandex.sslpinning.core.TrustIssue;
import com.yandex.sslpinning.extended.PinningUiUtil;

public class DefaultPinningListener implements PinningListener {

    private final ActionBarActivity activity;

    public DefaultPinningListener(ActionBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTrustIssue(TrustIssue trustIssue) {
        PinningUiUtil.show(activity.getSupportFragmentManager(), trustIssue);
    }
}
