/*
 * Wraps the batch array so it serializes under a single events key; the array is kept as given.
 */
package com.yandex.mobile.job.network.request;

/**
 * Body of /event: one batch of queued events.
 */
public class EventArrayRequest {

    public EventRequest[] events;

    public EventArrayRequest(EventRequest[] events) {
        this.events = events;
    }
}
