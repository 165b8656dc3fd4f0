/*
 * The size classes that ConfigInitializer's getDeviceSizeType chooses from screen metrics.
 */
package com.yandex.promolib.util;

public enum DeviceSizeType {
    PHONE, PHABLET, TABLET, TV
}
