/*
 * Server environment choice, PROD or TEST, with PROD as default.
 */
package com.yandex.auth;

import android.text.TextUtils;

public enum AmTypes$Affinity {

    PROD, TEST;

    public final static AmTypes$Affinity DEFAULT = AmTypes$Affinity.PROD;


    /**
     * Exact, case-sensitive name match; null, empty or unknown text gives PROD.
     */
    public static AmTypes$Affinity getValue(String value) {
        if (!TextUtils.isEmpty(value))
            for (AmTypes$Affinity affinity : AmTypes$Affinity.values())
                if (affinity.toString().equals(value)) {
                    return affinity;
                }
        return DEFAULT;
    }
}
