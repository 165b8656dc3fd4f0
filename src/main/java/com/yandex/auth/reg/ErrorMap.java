/*
 * Base class for error tables, each mapping a key to a string resource id or to one of two
 * sentinels. Subclasses pass in a shared static map.
 */
package com.yandex.auth.reg;

import android.support.annotation.NonNull;

import com.yandex.auth.R;

import java.util.Map;

public abstract class ErrorMap<T> {
    public static final int networkErrorRes = R.string.reg_error_network;
    public static final int sslErrorRes = R.string.login_ssl_error;
    public static final int parseErrorRes = R.string.reg_error_parse;
    public static final int unknownErrorRes = R.string.reg_error_unknown;

    /**
     * Android resource ids are nonzero and positive, so -1 and 0 cannot collide with real strings.
     */
    public static final int REQUIRED_ERROR_RES = -1;
    public static final int NO_ERROR = 0;

    public ErrorMap(@NonNull Map<T, Integer> errorMessages) {
        this.errorMessages = errorMessages;
    }

    @NonNull
    final Map<T, Integer> errorMessages;
}
