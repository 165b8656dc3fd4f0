/*
 * Holds one app-wide Typeface, which CurrencyTextView applies in place of any typeface it is
 * given.
 */
package com.yandex.mobile.job.utils;

import android.graphics.Typeface;

public class YandexTypeface {
    public static Typeface typeface;
}
