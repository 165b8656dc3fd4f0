/*
 * Token read back from the database, carrying the stored x-token hash and restoring tokenSecret
 * from the clientId column.
 */
package com.yandex.auth.db;

import com.yandex.auth.login.AuthToken;

final class TokenRecord extends AuthToken {
    String xTokenHash;

    TokenRecord(String token, String xTokenHash, String clientSecret, long expiresAt, String clientId) {
        super(token, expiresAt, clientId, null);
        this.xTokenHash = xTokenHash;
        this.tokenSecret = clientSecret;
    }
}
