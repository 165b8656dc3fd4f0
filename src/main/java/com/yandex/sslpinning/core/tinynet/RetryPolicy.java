/*
 * Tracks attempts and timeout growth for a request: each retry call adds timeout times multiplier
 * to the timeout, counts one attempt, and throws the given error once the count passes the
 * maximum.
 */
package com.yandex.sslpinning.core.tinynet;

import lombok.SneakyThrows;

public class RetryPolicy {
    private int currentTimeoutMs;
    private int currentRetryCount;
    private final int maxNumRetries;
    private final float backoffMultiplier;

    public RetryPolicy() {
        this(2500, 1, 1.0f);
    }

    public RetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        this.currentTimeoutMs = initialTimeoutMs;
        this.maxNumRetries = maxNumRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

    public int getCurrentTimeout() {
        return this.currentTimeoutMs;
    }

    // Grows the timeout and rethrows the error once no attempts are left.
    @SneakyThrows
    public void retry(NetworkError error) {
        this.currentRetryCount += 1;
        // Compound assignment truncates the float sum to int; with defaults, 2500 ms becomes 5000
        // ms on the first retry.
        this.currentTimeoutMs += this.currentTimeoutMs * this.backoffMultiplier;

        if(!hasAttemptRemaining()) {
            throw error;
        }
    }

    protected boolean hasAttemptRemaining() {
        // With maxNumRetries 1, the first retry leaves the count at 1 and continues; the second
        // makes it 2 and throws.
        return currentRetryCount <= maxNumRetries;
    }
}
