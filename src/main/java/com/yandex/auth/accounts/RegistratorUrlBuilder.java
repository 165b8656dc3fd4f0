/*
 * Builds https URLs on the registrator host under path "1", with one segment per argument and
 * always a trailing slash.
 */
package com.yandex.auth.accounts;

import android.net.Uri;

import com.yandex.auth.config.ClientConfig;

public final class RegistratorUrlBuilder {
    private ClientConfig config;

    public RegistratorUrlBuilder(ClientConfig config) {
        this.config = config;
    }

    public final String buildUrl(String... pathSegments) {
        Uri.Builder builder = new Uri.Builder();
        String registratorHost = this.config.getRegistratorHost();
        builder.scheme("https").encodedAuthority(registratorHost).appendPath("1");
        for (String segment : pathSegments) {
            builder.appendPath(segment);
        }
        builder.appendPath("");
        return builder.build().toString();
    }

    public final String buildLoginUrl() {
        return buildUrl("login");
    }
}
