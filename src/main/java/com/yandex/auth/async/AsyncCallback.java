/*
 * A placeholder AccountManagerFuture handed out before the real one exists. A latch opens once
 * setFuture supplies the real future; the getResult methods block on it, while cancel, isCancelled
 * and isDone answer from a flag or forward to the real future once it is present.
 */
package com.yandex.auth.async;

import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A future handed out before the work is started: it waits until setFuture gives it the real one
 * and then answers from it.
 */
public class AsyncCallback<V> implements AccountManagerFuture<V> {
    /**
     * Counted down on each setFuture call, so it opens at the first one; until then getResult
     * waits indefinitely and the timed getResult can only time out.
     */
    private final CountDownLatch ready = new CountDownLatch(1);
    private volatile AccountManagerFuture<V> future;
    private volatile boolean cancelled;

    /**
     * Future is written before cancelled is read, while cancel does the reverse, both through
     * volatile fields; so a cancel racing with this call reaches the real future from at least one
     * side.
     */
    public final void setFuture(AccountManagerFuture<V> future) {
        this.future = future;
        if (cancelled) {
            future.cancel(true);
        }
        ready.countDown();
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        cancelled = true;
        AccountManagerFuture<V> f = future;
        // Before setFuture there is nothing to cancel, so this reports success and leaves the flag
        // for setFuture to act on.
        return f == null || f.cancel(mayInterruptIfRunning);
    }

    @Override
    public boolean isCancelled() {
        AccountManagerFuture<V> f = future;
        return f != null ? f.isCancelled() : cancelled;
    }

    @Override
    public boolean isDone() {
        AccountManagerFuture<V> f = future;
        // Never done before setFuture, even after cancel.
        return f != null && f.isDone();
    }

    @Override
    public V getResult() throws OperationCanceledException, IOException, AuthenticatorException {
        try {
            ready.await();
        } catch (InterruptedException e) {
            throw new OperationCanceledException(e);
        }
        return future.getResult();
    }

    @Override
    public V getResult(long timeout, TimeUnit unit)
            throws OperationCanceledException, IOException, AuthenticatorException {
        long start = System.nanoTime();
        try {
            if (!ready.await(timeout, unit)) {
                throw new OperationCanceledException("timed out");
            }
        } catch (InterruptedException e) {
            throw new OperationCanceledException(e);
        }
        // Time spent waiting for the latch is charged to the budget: with 5 s given and 2 s spent,
        // the real future gets 3 s, and never less than 0.
        long left = unit.toNanos(timeout) - (System.nanoTime() - start);
        return future.getResult(Math.max(0, left), TimeUnit.NANOSECONDS);
    }
}
