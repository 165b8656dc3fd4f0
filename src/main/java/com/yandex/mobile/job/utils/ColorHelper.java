/*
 * Picks black or white to contrast with a given color, and parses color strings whose leading '#'
 * is optional.
 */
package com.yandex.mobile.job.utils;

import android.graphics.Color;

public abstract class ColorHelper {

    public static int getContrastColor(int color) {
        int contrastColor = Color.WHITE;
        // Weighted luminance scaled to 0..1: pure green gives 0.7152, so black is chosen, while
        // pure red gives 0.2126, so white is chosen.
        double brightness = (Color.green(color) * 0.7152 + 0.2126 * Color.red(color) + Color.blue(color) * 0.0722) / 255.0;
        if (brightness >= 0.5) {
            contrastColor = Color.BLACK;
        }
        return contrastColor;
    }

    public static int parseColor(String colorStr) {
        if (colorStr != null && !colorStr.isEmpty()) {
            // Adds the '#' that Color.parseColor needs, so "ff0000" becomes "#ff0000"; a null or
            // empty string gives white.
            if (!colorStr.startsWith("#")) {
                colorStr = "#" + colorStr;
            }
            return Color.parseColor(colorStr);
        } else {
            return Color.WHITE;
        }
    }
}
