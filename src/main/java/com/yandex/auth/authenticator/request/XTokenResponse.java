/*
 * Token reply that adds two 400 "invalid_grant" cases, a missing xtoken grant scope and an expired
 * token, to the base error table.
 */
package com.yandex.auth.authenticator.request;

import java.util.Map;

public final class XTokenResponse extends AuthResponse {
    @Override
    protected Map<ErrorKey, String> createErrorMap() {
        Map<ErrorKey, String> result = super.createErrorMap();
        result.put(new ErrorKey(400, "invalid_grant", "No xtoken_grant_scope"), "no xtoken grant scope");
        result.put(new ErrorKey(400, "invalid_grant", "expired_token"), "expired token");
        return result;
    }
}
