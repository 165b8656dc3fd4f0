package com.yandex.promolib;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Reason of fail to display promo-banner.
 */
public interface DisplayFailReason {

    /**
     * Source retention drops this annotation at compile time, so it marks intent only and checks
     * nothing at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface FailReason {
    }


    /**
     * There is no banners to display such as at least one.
     */
    int CODE_NOTHING_TO_DISPLAY = 0;

    /**
     * Server returned empty response. This mean the server
     * has no promo-campaigns.
     */
    int CODE_EMPTY_RESPONSE = 1;

    /**
     * Network error occurred. This is probably
     * HttpError, SocketError, host not found, etc.
     */
    int CODE_NETWORK_ERROR = 2;

    /**
     * Banner activation is fobidden for some reason like promolib
     * is disabled, banner is not loaded or internal error.
     */
    int CODE_FORBIDDEN_TO_DISPLAY = 3;

    /**
     * Unclassified state.
     */
    int CODE_UNKNOWN = -1;

    /**
     * Expected to be one of the CODE_ constants above, with CODE_UNKNOWN (-1) for unclassified
     * failures.
     */
    int getCode();

    String getMessage();

}
