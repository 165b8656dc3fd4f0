/*
 * Status and exception pair shared by all responses; setResult sets both. isOk is false while
 * status is null, because OK.equals(null) is false.
 */
package com.yandex.auth.reg.data;

public class BaseResponse {

    protected ResponseStatus status;

    public final ResponseStatus getStatus() {
        return this.status;
    }

    protected Exception exception;

    public final Exception getException() {
        return this.exception;
    }

    protected BaseResponse() {
    }

    protected void setResult(final ResponseStatus status, final Exception exception) {
        this.status = status;
        this.exception = exception;
    }

    public final boolean isOk() {
        return ResponseStatus.OK.equals(status);
    }


}
