package com.yandex.promolib;

/**
 * This interface provides to an app callbacks about presentation of an
 * advertisement banner.
 * <p>
 * It is possible to customize appearance without using this interface, just
 * implementing {@link YPLBannerParams$PresentationListener} in an
 * {@link android.app.Activity}, inside which banners should be shown.
 * <p>
 * This interface should be used only if a developer wants to handle some
 * optional events, like {@link #onBannerDidDisplay(BannerDescription)} or
 * {@link #onBannerDidClose(BannerDescription, int)}.
 */
public interface YPLBannerListener {

    /**
     * A banner was closed manually by a user.
     */
    int CLOSE_REASON_CLOSED_MANUALLY = 1;

    /**
     * A banner was closed because a user has followed an external link.
     */
    int CLOSE_REASON_FOLLOWED_LINK = 2;

    /**
     * A banner wasn't manually closed or ignored, so it was just hidden.
     */
    int CLOSE_REASON_IGNORED = 3;

    /**
     * A banner was closed automatically after some period of time.
     */
    int CLOSE_REASON_IGNORED_AFTER_TIMEOUT = 4;

    /**
     * A callback on a banner, which was being shown, is about to close.
     */
    void onBannerWillClose(BannerDescription description, @YPLBannerListener$CloseReason int reason);

    /**
     * A callback on a banner, which was just closed.
     */
    void onBannerDidClose(BannerDescription description, @YPLBannerListener$CloseReason int reason);

    /**
     * Called once a banner view is shown.
     */
    void onBannerDidDisplay(BannerDescription description);

    /**
     * Called when a banner cannot be shown, for example because one was already shown in this
     * foreground session.
     */
    void onBannerFailedToDisplay(DisplayFailReason reason);

    /**
     * Called before a banner view is shown.
     */
    void onBannerWillDisplay(BannerDescription description);
}
