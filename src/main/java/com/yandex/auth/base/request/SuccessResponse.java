/*
 * Any successfully parsed JSON yields "ok"; error bodies are ignored, so errors keep the status
 * setError derives.
 */
package com.yandex.auth.base.request;

import org.json.JSONObject;

/**
 * A {@link ApiResponse} for success requests.
 */
public final class SuccessResponse extends ApiResponse {

    @Override
    public final void parseErrorBody(final int statusCode, final String dataString) {
    }

    @Override
    public final void parseJson(final JSONObject response) {
        status = "ok";
    }
}
