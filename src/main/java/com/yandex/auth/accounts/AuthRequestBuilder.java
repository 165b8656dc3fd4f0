/*
 * Holds a client config and the https base URL of its registrator host, and runs typed JSON
 * requests synchronously.
 */
package com.yandex.auth.accounts;

import com.yandex.auth.config.ClientConfig;

public final class AuthRequestBuilder {
    public ClientConfig config;
    public String baseUrl;

    public AuthRequestBuilder(ClientConfig config) {
        this.config = config;
        this.baseUrl = "https://" + config.getRegistratorHost();
    }

    /**
     * Adds the request to the shared queue and blocks the calling thread on its future; any
     * exception, from interruption or a failed request, becomes an error ApiResult, so this never
     * throws.
     */
    public static ApiResult runRequest(TypedJsonRequest.Builder<ApiResult> requestBuilder) {
        try {
            UserAgentProvider.getRequestQueue().add(requestBuilder.request);
            return requestBuilder.future.get();
        } catch (Exception e) {
            return ApiResult.fromError(e);
        }
    }
}
