/*
 * Keeps a named set of pins in a shared PinStorage under one key, turning certificates into pins
 * before storing them.
 */
package com.yandex.sslpinning.core;

import java.security.cert.X509Certificate;
import java.util.HashSet;
import java.util.Set;

class StorageCertificateContainer implements CertificateContainer {
    private PinStorage storage;
    private String storageKey;

    StorageCertificateContainer(PinStorage pinStorage, String key) {
        this(pinStorage, key, null);
    }

    /**
     * A non-null pins array replaces whatever the storage held under key; null leaves the stored
     * pins untouched.
     */
    StorageCertificateContainer(PinStorage pinStorage, String key, String[] pins) {
        this.storage = pinStorage;
        this.storageKey = key;
        if (pins != null) {
            storage.putPins(storageKey, pins);
        }
    }

    @Override
    public boolean addCertificate(X509Certificate certificate) {
        return addPin(TrustUtil.toPin(certificate));
    }

    @Override
    public boolean addPin(String pin) {
        // Validation runs first, so storage only sees pins that pass it.
        TrustUtil.validatePin(pin);
        return storage.addPin(storageKey, pin);
    }

    @Override
    public void clearPins() {
        storage.putPins(storageKey, new HashSet<String>());
    }

    Set<String> getPins() {
        Set<String> pins = storage.getPins(storageKey);
        // A missing key yields an empty set, so callers need no null check.
        return pins == null ? new HashSet<String>() : pins;
    }

    /**
     * This and invalidate act on the whole storage, not only this container's key.
     */
    long getLastUpdate() {
        return storage.getLastUpdate();
    }

    void invalidate() {
        storage.invalidate();
    }
}
