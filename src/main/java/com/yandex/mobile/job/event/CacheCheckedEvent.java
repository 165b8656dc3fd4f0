/*
 * Event carrying whether a cache check found cached data.
 */
package com.yandex.mobile.job.event;

public class CacheCheckedEvent {

    public final boolean cached;

    public CacheCheckedEvent(boolean cached) {
        this.cached = cached;
    }
}
