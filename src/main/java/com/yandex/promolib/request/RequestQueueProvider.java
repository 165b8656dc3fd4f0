/*
 * Creates one Volley request queue for the whole process, lazily, using double-checked locking.
 * The field is volatile, so the unlocked first check sees a fully built queue. The log tag and
 * debug flag are set once, just before the queue is created.
 */
package com.yandex.promolib.request;

import android.content.Context;
import android.support.annotation.NonNull;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;

public class RequestQueueProvider {

    private static volatile RequestQueue queue;
    private static final Object lock = new Object();

    @NonNull
    public static RequestQueue getQueue(Context context) {
        if (queue == null) {
            synchronized (lock) {
                if (queue == null) {
                    VolleyLog.setTag("PromoLib");
                    VolleyLog.DEBUG = false;
                    // Only the Context from the first call is used; later calls return this queue
                    // whatever context they pass.
                    queue = createQueue(context);
                }
            }
        }
        return queue;
    }

    private static RequestQueue createQueue(Context context) {
        return Volley.newRequestQueue(context);
    }

}
