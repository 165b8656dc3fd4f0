package com.yandex.promolib;

/**
 * Data model for Promo Lib banners.
 */
public interface BannerData {

    /**
     * Url of icon to be displayed on the banner.
     */
    String getIconUrl();

    /**
     * Url of main banner image.
     */
    String getImageUrl();

    /**
     * Url of the link, opened for this banner.
     */
    String getHrefUrl();

    /**
     * Unique ID of promo campaign.
     */
    String getCampaignID();

    /**
     * Text of the banner.
     */
    String getText();

    /**
     * Title of the banner.
     */
    String getTitle();

    /**
     * Type of the banner.
     */
    int getType();

    /**
     * Index of the banner.
     */
    int getSerpPosition();

    /**
     * String representation of the banner position.
     */
    String getPosition();

    /**
     * Does this banner have any buttons.<br />
     * For example, confirm/cancel buttons.
     */
    boolean hasButtons();

    /**
     * Confirm button caption.
     */
    String getConfirmBtnCaption();

    /**
     * Cancel button caption.
     */
    String getCancelBtnCaption();

}
