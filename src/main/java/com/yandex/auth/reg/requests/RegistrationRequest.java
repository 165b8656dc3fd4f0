/*
 * Abstract Volley request base for registration calls: it types the parsed response as a
 * RegistrationResponse and passes the URL and both listeners to ApiRequest.
 */
package com.yandex.auth.reg.requests;

import com.android.volley.Response;
import com.yandex.auth.base.request.ApiRequest;

public abstract class RegistrationRequest<T extends RegistrationResponse> extends ApiRequest<T>{

    public RegistrationRequest(String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
    }

}
