/*
 * Registration request that sends a value in the "Ya-oauth-header" HTTP header and parses replies
 * with ErrorStatusResponse.
 */
package com.yandex.auth.authenticator.request;

import com.android.volley.Response;
import com.yandex.auth.base.request.ApiResponse;
import com.yandex.auth.reg.requests.RegistrationRequest;

import java.util.HashMap;
import java.util.Map;

public final class OAuthHeaderRequest extends RegistrationRequest {
    private String oauthHeader;

    public OAuthHeaderRequest(String url, String oauthHeader,
                              Response.Listener<ErrorStatusResponse> listener, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
        this.oauthHeader = oauthHeader;
    }


    @Override
    public ApiResponse createResult() {
        return new ErrorStatusResponse();
    }

    @Override
    public Map<String, String> getHeaders() {
        // Builds a new map holding just this header; headers from the superclass's getHeaders are
        // not merged in.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Ya-oauth-header", oauthHeader);
        return headers;
    }
}
