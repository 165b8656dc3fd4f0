/*
 * A Volley JSON request that turns the response body into a fresh instance of a given ApiResponse
 * class and sends a mutable parameter map. Builder pairs the request with a RequestFuture that
 * serves as both the success and the error listener, so a caller who queues the request can block
 * on the future for the result.
 */
package com.yandex.auth.accounts;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.yandex.auth.base.request.ApiResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class TypedJsonRequest<T extends ApiResponse> extends BaseJsonRequest<T> {

    Map<String, String> params = new HashMap<String, String>();

    private Class<T> resultClass;

    public TypedJsonRequest(String url, Class<T> resultClass, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
        this.resultClass = resultClass;
    }

    @Override
    protected final Map<String, String> getParams() {
        return params;
    }

    @Override
    protected final Response<T> parseResponse(JSONObject json) throws JSONException {
        // If the class cannot be instantiated reflectively, for example because it lacks an
        // accessible no-argument constructor, the response is an error rather than an exception.
        final T result = createResult();
        if (result == null) {
            return Response.<T>error(new VolleyError("Result instance not created"));
        }
        result.parseJson(json);
        // A null cache entry means Volley does not cache this response.
        return Response.success(result, null);
    }

    private T createResult() {
        T result = null;
        try {
            result = resultClass.newInstance();
        } catch (Exception e) {
            // ignore
        }
        return result;
    }

    public static final class Builder<T extends ApiResponse> {

        public RequestFuture<T> future = RequestFuture.newFuture();
        public TypedJsonRequest<T> request;

        public Builder(AuthRequestBuilder authRequestBuilder, String path, Class<T> resultClass) {
            request = new TypedJsonRequest<T>(authRequestBuilder.baseUrl + path, resultClass, future, future);
        }

        public final void addParam(String paramName, String paramValue) {
            request.params.put(paramName, paramValue);
        }
    }
}
