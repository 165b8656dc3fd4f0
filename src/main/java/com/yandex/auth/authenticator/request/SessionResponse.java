/*
 * Token reply that also recognizes a 400 "invalid_grant" with "Session not valid" as "invalid
 * session".
 */
package com.yandex.auth.authenticator.request;

import java.util.Map;

public final class SessionResponse extends AuthResponse {
    @Override
    protected Map<ErrorKey, String> createErrorMap() {
        Map<ErrorKey, String> result = super.createErrorMap();
        result.put(new ErrorKey(400, "invalid_grant", "Session not valid"), "invalid session");
        return result;
    }
}
