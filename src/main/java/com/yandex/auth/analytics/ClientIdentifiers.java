/*
 * Value holder for a device id and uuid, built either from a Bundle with the keys "device_id" and
 * "uuid" or from the startup identifier data; both fields may be null.
 */
package com.yandex.auth.analytics;

import android.os.Bundle;

import com.yandex.android.startup.identifier.StartupClientIdentifierData;

/**
 * The uuid and device id the startup identifier provider gave out; either may be null.
 */
public final class ClientIdentifiers {
    public final String deviceId;
    public final String uuid;

    /**
     * Reads "device_id" and "uuid"; a null bundle gives no identifiers.
     */
    public ClientIdentifiers(Bundle bundle) {
        deviceId = bundle != null ? bundle.getString("device_id") : null;
        uuid = bundle != null ? bundle.getString("uuid") : null;
    }

    public ClientIdentifiers(StartupClientIdentifierData data) {
        deviceId = data.getDeviceId();
        uuid = data.getUuid();
    }
}
