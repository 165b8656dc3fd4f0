/* Stand-in for the maker's startup-identifier SDK (not used here): the client identifiers. */
package com.yandex.android.startup.identifier;

public class StartupClientIdentifierData {

    private final String uuid;
    private final String deviceId;

    public StartupClientIdentifierData(String uuid, String deviceId) {
        this.uuid = uuid;
        this.deviceId = deviceId;
    }

    public String getUuid() {
        return uuid;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
