/*
 * Serializable so instances can be queued. The constructor keeps only the key string of the
 * Analytic$Type passed in, and a null type throws there.
 */
package com.yandex.mobile.job.network.request;

import com.yandex.mobile.job.utils.Analytic$Type;

import java.io.Serializable;

/**
 * One counted event: uid is the vacancy id, type the daily counter's key ("daily_favorites").
 * Queued as JSON by GuarantySendIntentService before it is sent.
 */
public class EventRequest implements Serializable {

    public String uid;
    public String type;

    public EventRequest(String uid, Analytic$Type type) {
        this.uid = uid;
        this.type = type.type;
    }
}
