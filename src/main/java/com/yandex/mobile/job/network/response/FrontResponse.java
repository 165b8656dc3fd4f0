/*
 * Generic Gson wrapper around every payload; callers read response for the data, or error's code
 * and message when the server reports a failure.
 */
package com.yandex.mobile.job.network.response;

/**
 * Envelope of every reply: response on success; error, with no response, when the request failed
 * (the server then answers with an HTTP error status as well).
 */
public class FrontResponse<T> {

    public T response;

    public Error error;

    public static class Error {
        public String code;
        public String message;
    }
}
