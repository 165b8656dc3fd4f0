/*
 * Callbacks a banner controller sends its owner about announcement results and closing.
 */
package com.yandex.promolib;

public interface YPLBannerController$OnAnnouncement {
    void onAnnouncementFinished(boolean showed);

    void onBannerClosed();
}
