/*
 * Callback for taps on a HackOverlay, given the tapped item or null.
 */
package com.yandex.mobile.job.maphack;

import ru.yandex.yandexmapkit.overlay.OverlayItem;

public interface HackOverlay$TapListener {
    void onTap(OverlayItem item);
}
