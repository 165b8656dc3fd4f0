/*
 * Key for the error tables that matches on HTTP status and error name, and on description only
 * when both sides have one.
 */
package com.yandex.auth.authenticator.request;

import com.yandex.auth.util.CommonUtils;

public final class ErrorKey {
    private int errorCode;
    private String errorName;
    private String errorDescription;

    public ErrorKey(int errorCode, String errorName, String errorDescription) {
        this.errorCode = errorCode;
        this.errorName = errorName;
        this.errorDescription = errorDescription;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ErrorKey errorKey = (ErrorKey) o;

        if (errorCode != errorKey.errorCode) return false;
        if (!CommonUtils.equalsNullable(errorName, errorKey.errorName)) return false;
        // A null description on either side matches any description, e.g. (400, "invalid_scope",
        // null) equals (400, "invalid_scope", "bad scope").
        if (errorDescription != null && errorKey.errorDescription != null
                && !errorDescription.equals(errorKey.errorDescription)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // The description is left out of the hash, so wildcard keys and described keys with the
        // same code and name land in the same bucket and are told apart by equals.
        int result = errorCode;
        result = 31 * result + (errorName != null ? errorName.hashCode() : 0);
        return result;
    }
}
