/*
 * A FutureTask that calls a YandexAccountManagerCallback once the callable finishes, and unwraps
 * the callable's failure for callers of getResult.
 */
package com.yandex.auth.async;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Runs a callable and then tells the callback, on the thread that ran it.
 */
public class CallableFuture<V> extends FutureTask<V> {
    private final YandexAccountManagerCallback<V> callback;

    public CallableFuture(YandexAccountManagerCallback<V> callback, Callable<V> callable) {
        super(callable);
        this.callback = callback;
    }

    /**
     * FutureTask calls done on the thread that completed or cancelled the task, so the callback
     * runs there and can read the result without blocking.
     */
    @Override
    protected void done() {
        if (callback != null) {
            callback.run(this);
        }
    }

    /**
     * Blocks until done and rethrows what the callable threw.
     */
    public V getResult() throws Exception {
        try {
            return get();
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            // A checked or runtime exception from the callable is thrown as it was; an Error stays
            // wrapped in the ExecutionException. A cancelled task throws CancellationException
            // from get.
            throw cause instanceof Exception ? (Exception) cause : e;
        }
    }
}
