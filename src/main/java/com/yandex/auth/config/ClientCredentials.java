/*
 * Holds one mutable client id and secret pair, keeping each exactly as passed in.
 */
package com.yandex.auth.config;

public class ClientCredentials  {
    public String clientId;
    public String clientSecret;

    public ClientCredentials(String clientId, String clientSecret) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }
}
