/*
 * Shows or hides a view, using GONE so that a hidden view also gives up its layout space.
 */
package com.yandex.mobile.job.utils;

import android.view.View;

public abstract class ViewHelper {

    public static void setHidden(View view, boolean hidden) {
        view.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

}
