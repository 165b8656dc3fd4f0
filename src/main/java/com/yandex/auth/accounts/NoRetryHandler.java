/*
 * Retry handler that always answers false, so any IOException fails the request on its first
 * attempt.
 */
package com.yandex.auth.accounts;

import java.io.IOException;

import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

final class NoRetryHandler implements HttpRequestRetryHandler {
    public final boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
        return false;
    }
}
