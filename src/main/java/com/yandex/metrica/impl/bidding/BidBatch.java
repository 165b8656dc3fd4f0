/*
 * Collects bids under one name for a single device snapshot, keeping a running weight total and
 * sorting bids by how they match that device as each is added. Equality and hashing use the name
 * alone, so two batches with the same name are equal whatever bids they hold.
 */
package com.yandex.metrica.impl.bidding;

import java.util.ArrayList;
import java.util.List;

class BidBatch {
    private final String name;
    private final DeviceSnapshot deviceSnapshot;
    private final List<Bid> allBids;
    private final List<Bid> matchingBids;
    private final List<Bid> otherBids;
    private int totalWeight;

    BidBatch(String name, DeviceSnapshot deviceSnapshot) {
        this.name = name;
        this.deviceSnapshot = deviceSnapshot;
        allBids = new ArrayList<Bid>();
        matchingBids = new ArrayList<Bid>();
        otherBids = new ArrayList<Bid>();
    }

    /**
     * Every bid goes into allBids, and THIS and OTHER matches also go into their own lists, while
     * UNKNOWN ones stay only in allBids.
     */
    public void addBid(Bid bid) {
        totalWeight += bid.getDescriptor().weight;
        allBids.add(bid);
        switch (bid.getMatch(deviceSnapshot)) {
            case THIS:
                matchingBids.add(bid);
                break;
            case OTHER:
                otherBids.add(bid);
                break;
            default:
                break;
        }
    }

    public boolean hasOtherBids() {
        return !otherBids.isEmpty();
    }

    public int size() {
        return allBids.size();
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the field itself rather than a copy, so callers see bids added later.
     */
    public List<Bid> getBids() {
        return allBids;
    }

    /**
     * Keeps the earliest descriptor time, so times 50 and 20 give 20, and an empty batch gives
     * Long.MAX_VALUE.
     */
    public Long getMinTime() {
        Long minTime = Long.MAX_VALUE;
        for (Bid bid: allBids) {
            Long time = bid.getDescriptor().time;
            Long value = time.compareTo(minTime) < 0 ? time : minTime;
            minTime = value;
        }
        return minTime;
    }

    @Override
    public boolean equals(final Object o) {
        boolean result;
        if (this == o) {
            result = true;
        } else if (o != null && getClass() == o.getClass()) {
            final BidBatch bidBatch = (BidBatch) o;
            result = name.equals(bidBatch.name);
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
