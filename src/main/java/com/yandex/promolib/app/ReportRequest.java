/*
 * GET request used only to reach a report URL: no body is parsed or delivered, and only failures
 * reach the error listener.
 */
package com.yandex.promolib.app;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

class ReportRequest extends Request<Object> {

    public ReportRequest(String url, Response.ErrorListener listener) {
        super(Method.GET, url, listener);
    }

    @Override
    protected Response<Object> parseNetworkResponse(NetworkResponse response) {
        return null;
    }

    @Override
    protected void deliverResponse(Object response) {
        // do nothing
    }
}
