/*
 * Blocks a caller until a request's callbacks deliver a result or an error, acting as both
 * listeners and a Future. onResponse and onErrorResponse store their value and wake waiters under
 * this object's monitor, and waitForResult checks the error first, so a reported error wins over a
 * result. Cancellation is not supported.
 */
package com.yandex.sslpinning.core.tinynet;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class RequestFuture<T> implements Request.ErrorListener, Request.Listener<T>, Future<T> {
    private boolean done = false;
    private T result;
    private NetworkError error;
    private Request<?> request;

    private RequestFuture() {
    }

    public static <E> RequestFuture<E> newFuture() {
        return new RequestFuture<>();
    }

    public void setRequest(Request<?> request) {
        this.request = request;
    }

    @Override
    public synchronized boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Override
    public T get() throws InterruptedException, ExecutionException {
        try {
            // A null timeout asks for an unbounded wait, so a TimeoutException here is rethrown as
            // an AssertionError.
            return waitForResult((Long)null);
        } catch (TimeoutException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public T get(long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        return waitForResult(TimeUnit.MILLISECONDS.convert(timeout, unit));
    }

    /**
     * A timeout of zero or less does not wait and throws TimeoutException unless a value is
     * already present. State is checked once after waking, so a wakeup with no value also throws
     * TimeoutException.
     */
    private synchronized T waitForResult(Long timeoutMs)
            throws InterruptedException, ExecutionException, TimeoutException {
        if (error != null) {
            throw new ExecutionException(error);
        }

        if (done) {
            return result;
        }

        if (timeoutMs == null) {
            wait(0);
        } else if (timeoutMs > 0) {
            wait(timeoutMs);
        }

        if (error != null) {
            throw new ExecutionException(error);
        } else if (!done) {
            throw new TimeoutException();
        }

        return result;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public synchronized boolean isDone() {
        // An error alone counts as done, though onErrorResponse leaves the done flag false.
        return done || error != null || isCancelled();
    }

    @Override
    public synchronized void onResponse(T response) {
        done = true;
        result = response;
        notifyAll();
    }

    @Override
    public synchronized void onErrorResponse(NetworkError error) {
        this.error = error;
        notifyAll();
    }

}
