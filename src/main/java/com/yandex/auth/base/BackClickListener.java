/*
 * Click listener that forwards each click to the given activity's onBackPressed, used for the back
 * button.
 */
package com.yandex.auth.base;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

    private AmActivity activity;

    BackClickListener(AmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
