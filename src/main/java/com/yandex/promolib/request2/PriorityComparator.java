package com.yandex.promolib.request2;

import android.util.Pair;

import com.yandex.promolib.campaign.Campaign;

import java.util.Comparator;

/**
 * Sorts ascending by getPriority(), so lower values come first.
 */
final class PriorityComparator implements Comparator {

    /**
     * Uses comparisons rather than subtracting priorities, so widely separated int values cannot
     * overflow the result. Equal priorities return 0.
     */
    public int compareShows(Pair<Campaign, Boolean> a, Pair<Campaign, Boolean> b) {
        Campaign ac = a.first;
        Campaign bc = b.first;
        int r;
        if(ac.getPriority() < bc.getPriority())
            r = -1;
        else if(ac.getPriority() > bc.getPriority())
            r = 1;
        else
            r = 0;
        return r;
    }

    @Override
    public int compare(Object obj, Object obj1) {
        // The raw Comparator receives Objects, so any element that is not a Pair of Campaign
        // causes a ClassCastException here.
        return compareShows((Pair<Campaign, Boolean>)obj, (Pair<Campaign, Boolean>)obj1);
    }
}
