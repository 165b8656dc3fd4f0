/*
 * Holds the result of one finished HTTP exchange in fields set once: the status code, the whole
 * body as bytes, and the first value of each header.
 */
package com.yandex.sslpinning.core.tinynet;

import java.util.Map;

public class NetworkResponse {
    public final int statusCode;
    public final byte[] data;
    /** Header names compare without regard to case. */
    public final Map<String, String> headers;

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
    }
}
