/*
 * Constants only: three distinct int codes, 1 to 3, and a private constructor so the class is
 * never instantiated.
 */
package com.yandex.auth.config;

/**
 * Kinds of manifest component ManifestChecker looks up.
 */
public final class ManifestSlots {
    public static final int ACTIVITY = 1;
    public static final int SERVICE = 2;
    public static final int RECEIVER = 3;

    private ManifestSlots() {
    }
}
