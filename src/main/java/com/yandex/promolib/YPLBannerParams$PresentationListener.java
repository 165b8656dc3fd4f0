package com.yandex.promolib;

/**
 * This interface provides to an app possibility to customize advertisement
 * banner appearance and decide should it be shown on the given activity.
 */
public interface YPLBannerParams$PresentationListener {

    /**
     * @param bannerDescription descriptor of preparing to show a banner.
     * @return user parameters which will be applied to presentation of the banner.
     */
    YPLBannerParams onPreStartPresentation(BannerDescription bannerDescription);

    /**
     * @param bannerDescription descriptor of preparing to show a banner.
     * @return {@code true} if banner can be shown on this activity,
     * otherwise {@code false}.
     */
    boolean isAbleToAnnouncements(BannerDescription bannerDescription);

}
