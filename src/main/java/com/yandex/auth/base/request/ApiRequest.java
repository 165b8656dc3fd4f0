package com.yandex.auth.base.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.yandex.auth.accounts.BaseJsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base POST json request that parses the response into an {@link ApiResponse}.
 */
public abstract class ApiRequest<T extends ApiResponse> extends BaseJsonRequest<T> {
    /**
     * Every ApiRequest is a POST whose JSON body is parsed into a fresh result object.
     */
    public ApiRequest(final String url, final Response.Listener<T> listener, final Response.ErrorListener errorListener) {
        super(Request.Method.POST, url, listener, errorListener);
    }

    @Override
    public final Response<T> parseResponse(final JSONObject json) throws JSONException {
        T resp = createResult();
        resp.parseJson(json);
        // No cache entry is passed, so parsed responses are not cached.
        return Response.success(resp, null);
    }

    /**
     * Создает {@link ApiResponse} для хранения результата.
     *
     * @return {@link ApiResponse}
     */
    public abstract T createResult();
}
