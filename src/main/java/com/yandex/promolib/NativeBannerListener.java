package com.yandex.promolib;

/**
 * Interface for NativeBanner callbacks handling.
 */
public interface NativeBannerListener {
    /**
     * Called when banner view is bound to banner item.
     */
    void onNativeBannerBindSuccess();

    /**
     * Called when banner view can't be bound.
     */
    void onNativeBannerBindError();

    /**
     * Called when banner can't be rendered because it is wrong or corrupted.
     * @param bannerIndex index of banner.
     */
    void onShouldDeactivateNativeBanner(int bannerIndex);

}
