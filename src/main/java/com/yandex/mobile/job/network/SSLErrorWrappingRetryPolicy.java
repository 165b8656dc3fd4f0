/*
 * Retry policy wrapper that forwards to a delegate, except after SSL failures, where it stops
 * retrying.
 */
package com.yandex.mobile.job.network;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.retry.RetryPolicy;
import com.yandex.mobile.job.utils.ErrorHelper;

/**
 * RetryPolicy delegate that doesn't retry sessions with ssl errors.
 */
public class SSLErrorWrappingRetryPolicy implements RetryPolicy {

    private final RetryPolicy delegate;
    private boolean shouldRetry;

    public SSLErrorWrappingRetryPolicy(RetryPolicy retryPolicy) {
        if (retryPolicy == null) {
            throw new IllegalArgumentException("Original RetryPolicy is null");
        }
        delegate = retryPolicy;
    }

    @Override
    public void retry(SpiceException exception) {
        // Each failure sets the flag again, so a later non-SSL error resumes delegation.
        shouldRetry = !ErrorHelper.isSslError(exception);
        if (shouldRetry) {
            delegate.retry(exception);
        }
    }

    @Override
    public long getDelayBeforeRetry() {
        return delegate.getDelayBeforeRetry();
    }

    @Override
    public int getRetryCount() {
        // A count of 0 ends retries. The count is also 0 before retry has been called, because the
        // flag starts out false.
        return shouldRetry ? delegate.getRetryCount() : 0;
    }
}
