/*
 * Base reply that records the status and the first listed error, whether the body came with a
 * success or an error HTTP code. parseJson fills both fields. parseErrorBody runs that same parse
 * on an error body and then calls handleStatus. parseError records a transport failure and falls
 * back to the status as the error. isSuccess combines the base ok check with the absence of any
 * error.
 */
package com.yandex.auth.reg.requests;

import com.android.volley.VolleyError;
import com.yandex.auth.base.request.ApiResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of the registrator API that also keeps the first error it names. Error bodies are parsed
 * like replies and then handed to handleStatus with their HTTP status.
 */
public abstract class ApiRequest extends ApiResponse {
    public String error;

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        // A missing status reads as "unknown" rather than null.
        status = json.optString("status", "unknown");
        JSONArray errors = json.optJSONArray("errors");
        if (errors != null && errors.length() > 0) {
            // Only the first entry is kept: errors ["a", "b"] gives error "a".
            error = errors.optString(0);
        } else if ("error".equals(status)) {
            // A status of "error" with no errors list, or an empty one, still yields a non-null
            // error, so isSuccess is false.
            error = "unknown";
        }
    }

    @Override
    public void parseErrorBody(int statusCode, String body) throws JSONException {
        // new JSONObject throws on a body that is not JSON, and handleStatus is then never
        // reached.
        parseJson(new JSONObject(body));
        handleStatus(statusCode, body);
    }

    public abstract void handleStatus(int statusCode, String message);

    /**
     * A failure without an error named in its body keeps its status as the error.
     */
    public final void parseError(VolleyError volleyError) {
        setError(volleyError);
        if (error == null) {
            // If status is also null here, error stays null.
            error = status;
        }
    }

    public final boolean isSuccess() {
        // An error read from the body fails the reply even when isOk holds.
        return isOk() && error == null;
    }
}
