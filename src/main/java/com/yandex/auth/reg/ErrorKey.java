/*
 * An immutable pair of a field and an error code, used as a key in field error maps; equality and
 * hashing both depend on both strings.
 */
package com.yandex.auth.reg;

final class ErrorKey {
    private final String field;
    private final String code;

    public ErrorKey(String field, String code) {
        this.field = field;
        this.code = code;
    }

    @Override
    public final int hashCode() {
        // Adds the two hashes, so swapping field and code gives the same hash, but equals still
        // tells the keys apart.
        return field.hashCode() + code.hashCode();
    }

    @Override
    public final boolean equals(Object another) {
        if (another == null || !(another instanceof ErrorKey)) {
            return false;
        } else {
            final ErrorKey anotherK = (ErrorKey) another;
            return code.equals(anotherK.code) && field.equals(anotherK.field);
        }
    }
}
