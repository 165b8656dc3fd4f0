/*
 * Mutable holder for one authentication attempt: its token, service, status string, the request
 * that produced it and the pinned certificates.
 */
package com.yandex.auth.authenticator;

import com.yandex.auth.AmTypes$Service;
import com.yandex.auth.base.request.ApiResponse;
import com.yandex.auth.login.AuthToken;

import java.security.cert.X509Certificate;

public class AuthResult {
    public AuthToken user;
    public AmTypes$Service service;
    public String status;
    public ApiResponse request;
    public X509Certificate[] certificates;

    /**
     * Case-sensitive match; a null status is not ok.
     */
    public final boolean isOk() {
        return "ok".equals(this.status);
    }
}
