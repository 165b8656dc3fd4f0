/*
 * Holds pinning settings: two flags, a cache duration, a pins URL, a certificate list and a UUID
 * provider. Only the two flags have public setters.
 */
package com.yandex.sslpinning.core;

import java.security.cert.X509Certificate;
import java.util.List;

public class TrustConfiguration {
    private boolean pinningEnabled = true;
    private boolean debugEnabled = false;

    /**
     * Defaults to 86,400,000 ms, which is one day: 1000 ms × 60 × 60 × 24.
     */
    private long cacheDurationMs = 1000 * 60 * 60 * 24;
    private String pinsUrl = "https://pins.example/api/v1/pins";

    private List<X509Certificate> certificates;

    private UuidProvider uuidProvider;

    /**
     * Package-private; leaves uuidProvider null, so getUuidProvider returns null.
     */
    TrustConfiguration() {
    }

    public TrustConfiguration(UuidProvider provider) {
        uuidProvider = provider;
    }

    public void setPinningEnabled(boolean pinningEnabled) {
        this.pinningEnabled = pinningEnabled;
    }

    public void setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }

    UuidProvider getUuidProvider() {
        return uuidProvider;
    }

    boolean isDebugEnabled() {
        return debugEnabled;
    }

    boolean isPinningEnabled() {
        return pinningEnabled;
    }

    long getCacheDurationMs() {
        return cacheDurationMs;
    }

    String getPinsUrl() {
        return pinsUrl;
    }

    List<X509Certificate> getCertificates() {
        return certificates;
    }
}
