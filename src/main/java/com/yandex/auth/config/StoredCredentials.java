/*
 * Runs both the client id and the secret through ClientSecrets.decode before storing them in the
 * inherited fields.
 */
package com.yandex.auth.config;

import com.yandex.auth.accounts.ClientSecrets;

public final class StoredCredentials extends ClientCredentials {
    public StoredCredentials(String clientId, String clientSecret) {
        super(ClientSecrets.decode(clientId), ClientSecrets.decode(clientSecret));
    }
}
