package com.yandex.promolib;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A reason of banner closing.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface YPLBannerListener$CloseReason {
}
