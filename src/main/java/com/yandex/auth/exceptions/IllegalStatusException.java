/*
 * Exception for an API response whose status is not accepted; it keeps the response so callers can
 * read the status and test for "ssl_pinning".
 */
package com.yandex.auth.exceptions;

import com.yandex.auth.base.request.ApiResponse;

public class IllegalStatusException extends AmException {
    ApiResponse mResult;

    public IllegalStatusException(ApiResponse result) {
        super("Illegal status: " + result.status);
        this.mResult = result;
    }

    public String getStatus() {
        return mResult.status;
    }

    public boolean isSslPinningError() {
        return "ssl_pinning".equals(getStatus());
    }
}
