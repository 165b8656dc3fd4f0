/*
 * Builds the OAuth token endpoint URL for one service from the client config, choosing the host
 * and path form in one of three cases.
 */
package com.yandex.auth.accounts;

import android.net.Uri;

import com.yandex.auth.AmTypes$Affinity;
import com.yandex.auth.AmTypes$Service;
import com.yandex.auth.config.ClientConfig;

public final class OauthUrlBuilder {
    private ClientConfig config;
    private AmTypes$Service service;

    public OauthUrlBuilder(ClientConfig config, AmTypes$Service service) {
        this.config = config;
        this.service = service;
    }

    public final String buildTokenUrl() {
        Uri.Builder builder;
        if (this.service == AmTypes$Service.TEAM) {
            builder = new Uri.Builder().scheme("https").encodedAuthority(this.config.getOauthHost(this.service));
        } else if (this.config.internalIsCompatibleConfiguration()) {
            // Compatible configurations ignore the configured host and pick one of two fixed
            // hosts, depending on whether the affinity is TEST.
            builder = new Uri.Builder().scheme("https").authority(this.config.getAffinity() == AmTypes$Affinity.TEST ? "oauth-test.heroism.yandex.ru" : "oauth.yandex.ru");
        } else {
            String str;
            builder = new Uri.Builder();
            if (this.config.isOauthSecure(this.service)) {
                str = "https";
            } else {
                str = "http";
            }
            // A trailing slash and single digit are stripped before "1" is appended, so host "h/2"
            // gives "http(s)://h/1/token"; isOauthSecure picks the scheme.
            builder = builder.scheme(str).encodedAuthority(this.config.getOauthHost(this.service).replaceAll("/\\d$", "")).appendPath("1");
        }
        return builder.appendPath("token").build().toString();
    }
}
