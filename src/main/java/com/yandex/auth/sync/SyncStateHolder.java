/*
 * A process-wide singleton, created lazily with double-checked locking, that holds one volatile
 * flag saying whether a sync is running.
 */
package com.yandex.auth.sync;

import com.yandex.auth.util.CommonUtils;

public class SyncStateHolder {
    static {
        CommonUtils.getClassTag(SyncStateHolder.class);
    }

    private static volatile SyncStateHolder instance;
    private static final Object lock = new Object();

    public static SyncStateHolder getInstance() {
        if (instance == null) {
            synchronized (lock) {
                // The second check stops two threads that both saw null from each creating an
                // instance.
                if (instance == null) {
                    instance = new SyncStateHolder();
                }
            }
        }
        return instance;
    }

    private SyncStateHolder() {
    }

    /**
     * Writes are visible to other threads at once, but a check followed by a set is not atomic.
     */
    public volatile boolean syncing;
}
