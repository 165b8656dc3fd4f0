/*
 * Pairs a bid descriptor with the credentials it belongs to, and batches ask each bid how it
 * matches the current device to decide which list it joins.
 */
package com.yandex.metrica.impl.bidding;

import com.yandex.metrica.impl.BidDescriptor;

class Bid {
    private final Credentials2 credentials;
    private final BidDescriptor descriptor;

    Bid(BidDescriptor descriptor, Credentials2 credentials) {
        this.credentials = credentials;
        this.descriptor = descriptor;
    }

    public String getCredentialsKey() {
        return credentials.getKey();
    }

    /**
     * Base bids match every device snapshot; DeviceBid overrides this to compare against its
     * credentials.
     */
    public BidMatch getMatch(DeviceSnapshot deviceSnapshot) {
        return BidMatch.THIS;
    }

    public Credentials2 getCredentials() {
        return credentials;
    }

    @Override
    public String toString() {
        return "Bid{" +
                "mCredentials='" + credentials + '\'' +
                ", mDescriptor=" + descriptor +
                '}';
    }

    public BidDescriptor getDescriptor() {
        return descriptor;
    }
}
