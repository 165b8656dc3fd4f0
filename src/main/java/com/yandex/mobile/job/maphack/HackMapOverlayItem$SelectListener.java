/*
 * Callback told when a HackMapOverlayItem changes selection, with its new state and drawable.
 */
package com.yandex.mobile.job.maphack;

import android.graphics.drawable.Drawable;

public interface HackMapOverlayItem$SelectListener {

    void onSelectionChanged(HackMapOverlayItem item, boolean selected, Drawable drawable);

}
