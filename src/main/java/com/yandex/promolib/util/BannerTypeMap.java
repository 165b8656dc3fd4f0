/*
 * Maps banner type names to bit flags (text 1, image 2, fullscreen 4) that are tested against a
 * configuration mask.
 */
package com.yandex.promolib.util;

import java.util.HashMap;

@SuppressWarnings("CloneableImplementsClone")
final class BannerTypeMap extends HashMap<String, Integer> {

    BannerTypeMap() {
        put("text", 1);
        put("image", 2);
        put("fullscreen", 4);
    }
}
