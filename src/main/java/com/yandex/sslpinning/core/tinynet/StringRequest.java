/*
 * Decodes a response body into a String, using the charset that Network.parseCharset derives from
 * the response headers.
 */
package com.yandex.sslpinning.core.tinynet;

import java.io.UnsupportedEncodingException;

public class StringRequest extends Request {

    @Override
    protected Object parseNetworkResponse(NetworkResponse response) {
        return decodeResponse(response);
    }

    protected String decodeResponse(NetworkResponse response) {
        String parsed;
        try {
            parsed = new String(response.data, Network.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            // An unsupported charset name falls back to the platform default charset.
            parsed = new String(response.data);
        }
        return parsed;
    }

    protected StringRequest() {
        super(0, null);
    }
}
