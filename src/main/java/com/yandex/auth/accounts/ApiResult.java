/*
 * Wraps the result of an API call, keeping the raw JSON body after the base parse and ignoring
 * status callbacks.
 */
package com.yandex.auth.accounts;

import com.android.volley.VolleyError;
import com.yandex.auth.reg.requests.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResult extends ApiRequest {

    public JSONObject json;

    @Override
    public final void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        this.json = json;
    }

    @Override
    public final void handleStatus(int statusCode, String message) {
    }

    public static ApiResult fromError(Throwable throwable) {
        ApiResult result = new ApiResult();
        // Only the cause is inspected, so a VolleyError passed directly rather than wrapped (as
        // RequestFuture wraps it in an ExecutionException) yields error "unknown".
        if (throwable.getCause() instanceof VolleyError) {
            VolleyError volleyError = (VolleyError) throwable.getCause();
            result.parseError(volleyError);
        } else {
            result.error = "unknown";
        }
        return result;
    }
}
