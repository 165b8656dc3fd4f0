/*
 * Fills an AuthResult from a failed request. A Volley error found as the throwable's cause sets
 * the status and pinned certificates through the given response; anything else marks the status
 * unknown.
 */
package com.yandex.auth.authenticator;

import com.android.volley.VolleyError;
import com.yandex.auth.base.request.ApiResponse;
import com.yandex.auth.base.request.SuccessResponse;
import com.yandex.auth.util.CommonUtils;

public class AuthErrorHandler {

    /**
     * A fresh SuccessResponse is used to decode the error.
     */
    public static void applyError(AuthResult authResult, Throwable th) {
        AuthErrorHandler.applyError(authResult, new SuccessResponse(), th);
    }

    public static void applyError(AuthResult authResult, ApiResponse apiResponse, Throwable th) {
        if (th != null && (th.getCause() instanceof VolleyError)) {
            apiResponse.setError((VolleyError) th.getCause());
            authResult.status = apiResponse.status;
            authResult.certificates = CommonUtils.copyCertificates(CommonUtils.copyCertificates(apiResponse.pinnedCertificates));
        } else {
            authResult.status = "unknown";
        }
        authResult.request = apiResponse;
    }
}
