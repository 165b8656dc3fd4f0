/*
 * Ranks an app that could open a link by the earliest time it may be chosen again: its last open
 * time plus its priority counted as seconds. Sorting a list of these puts the soonest-available
 * app first, and the default handler wins a tie.
 */
package com.yandex.metrica.impl;

class BindCandidate implements Comparable {
    String packageName;
    int priority;
    long lastOpenedMillis;
    boolean isDefault;

    @Override
    public int compareTo(Object another) {
        return compareByTime((BindCandidate) another);
    }

    public BindCandidate(String packageName,
                         Integer priority,
                         Long lastOpenedMillis
    ){
        this.packageName = packageName;
        // A missing priority becomes Integer.MAX_VALUE, which pushes the app about 68 years past
        // its last open, so it sorts last.
        this.priority = priority != null ? priority : Integer.MAX_VALUE;
        this.lastOpenedMillis = lastOpenedMillis != null ? lastOpenedMillis : 0;
    }

    public long getAvailableTime(){
        // Example: last opened at 10,000 ms with priority 30 gives 40,000 ms. The 1000L makes the
        // product long, so it cannot overflow int.
        return lastOpenedMillis + priority * 1000L;
    }

    public int compareByTime(BindCandidate other) {
        int result = -1;
        long thisAvailTime = this.getAvailableTime();
        long otherAvailTime = other.getAvailableTime();
        if (thisAvailTime == otherAvailTime) {
            if (isDefault) {
                result = -1;
            } else if (other.isDefault) {
                result = 1;
            } else {
                result = 0;
            }
        } else if (thisAvailTime < otherAvailTime) {
            result = -1;
        } else if (thisAvailTime >= otherAvailTime) {
            result = 1;
        }
        return result;
    }
}
