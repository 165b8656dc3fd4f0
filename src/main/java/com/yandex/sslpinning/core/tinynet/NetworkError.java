/*
 * An error from a request. It either wraps a cause, such as I/O, parsing or a runtime exception,
 * and has no response, or it carries the non-2xx response whose status code forms a message such
 * as "HTTP status 404".
 */
package com.yandex.sslpinning.core.tinynet;

public class NetworkError extends Exception {
    /** The response of a request that got an error status; null for other errors. */
    public final NetworkResponse networkResponse;

    public NetworkError(Throwable cause) {
        super(cause);
        this.networkResponse = null;
    }

    public NetworkError(String message, Throwable cause) {
        super(message, cause);
        this.networkResponse = null;
    }

    public NetworkError(NetworkResponse response) {
        super("HTTP status " + response.statusCode);
        this.networkResponse = response;
    }
}
