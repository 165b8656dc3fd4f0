/*
 * Error read from a bare string: the string fills both code and message, field is null, and
 * getKind returns 2.
 */
package com.yandex.auth.reg.data;

public final class SimpleApiError extends ApiError {

    public SimpleApiError(final String message) {
        super(message, message, null);
    }

    @Override
    public final int getKind() {
        return 2;
    }
}
