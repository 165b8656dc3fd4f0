/*
 * A bid whose match depends on the device recorded in its credentials.
 */
package com.yandex.metrica.impl.bidding;

import com.yandex.metrica.impl.BidDescriptor;

public class DeviceBid extends Bid {

    /**
     * Uses the fallback credentials when the bid carries none.
     */
    DeviceBid(final BidDescriptor descriptor, final Credentials2 bidCredentials, final Credentials2 fallbackCredentials) {
        super(descriptor, bidCredentials != null ? bidCredentials : fallbackCredentials);
    }

    // Matches this device, another known device, or a device-bound credential without a snapshot
    @Override
    public BidMatch getMatch(DeviceSnapshot deviceSnapshot) {
        final Credentials2 credentials = getCredentials();
        // Calls equals on the passed snapshot, so that snapshot must not be null; a credential
        // with no snapshot that is also not device-bound gives UNKNOWN.
        return deviceSnapshot.equals(credentials.getDeviceSnapshot()) ? BidMatch.THIS : credentials.getDeviceSnapshot() != null ? BidMatch.OTHER : credentials.isDeviceBound() ? BidMatch.OTHER : BidMatch.UNKNOWN;
    }
}
