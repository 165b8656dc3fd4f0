/*
 * Colors the first character of a text with a fixed foreground color, returning null or empty
 * input unchanged.
 */
package com.yandex.mobile.job.utils;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

public abstract class TextHelper {

    public static CharSequence highlightFirstCharacter(CharSequence source) {
        if (source == null || source.length() == 0) {
            return source;
        } else {
            SpannableStringBuilder result = new SpannableStringBuilder(source);
            // The span covers index 0 up to 1, exclusive; EXCLUSIVE_EXCLUSIVE keeps text inserted
            // at either edge from taking the color.
            result.setSpan(new ForegroundColorSpan(0xFFFF1919), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return result;
        }
    }
}
