/*
 * Turns a stored account into a session URL. It finds the account by login, sends its password as
 * the OAuth credential to the x_token bundle endpoint together with the return path, then combines
 * the returned track id with a host prefix chosen by affinity and a domain suffix chosen by
 * language. execute blocks on the request and throws when the account is missing or the server
 * reports failure.
 */
package com.yandex.auth.accounts;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AmTypes$Affinity;
import com.yandex.auth.YandexAccount;
import com.yandex.auth.exceptions.AccountNotFoundException;
import com.yandex.auth.exceptions.IllegalStatusException;

public final class SessionUrlRequest {
    private AbstractAccountManager manager;

    /**
     * Login of account for which session url must be got.
     */
    private String account;
    private String retPath;
    private String language;
    private AmConfig config;
    SessionUrlRequest(AbstractAccountManager manager, String account, AmConfig config, String retPath, String language) {
        this.manager = manager;
        this.account = account;
        this.config = config;
        this.retPath = retPath;
        this.language = language;
    }

    public final Object execute() throws AccountNotFoundException, IllegalStatusException {
        // Any affinity matches and no uid is required.
        YandexAccount yandexAccount = manager.findAccount(account, null, false);
        if (yandexAccount == null) {
            throw new AccountNotFoundException("Account '" + account + "' not found");
        }

        AuthRequestBuilder client = RegistratorClientProvider.getInstance(config);

        TypedJsonRequest.Builder<ApiResult> builder = new TypedJsonRequest.Builder<ApiResult>(client, "/1/bundle/auth/x_token/",
                ApiResult.class);

        builder.addParam("type", "x-token");
        builder.addParam("retpath", retPath);
        // The account's stored password is sent as the OAuth value of this header.
        builder.request.headers.put("Ya-Consumer-Authorization", "OAuth " + yandexAccount.getPassword());

        ApiResult run = AuthRequestBuilder.runRequest(builder);
        if (!run.isSuccess()) {
            throw new IllegalStatusException(run);
        }
        
        String trackId = run.json.optString("track_id");

        String url = null;
        if (trackId != null) {
            // For example, language "uk" gives suffix "ua", while an unmapped language such as
            // "de" falls back to "com".
            String localeDomain = AbstractAccountManager.localeDomains.get(language);
            if (localeDomain == null) {
                localeDomain = "com";
            }
            // A PROD config uses the host prefix passport, and any other affinity uses
            // passport-test.
            url = "https://"
                    + (config.getAffinity() == AmTypes$Affinity.PROD ? "passport" : "passport-test")
                    + ".yandex." + localeDomain
                    + "/auth/session/?track_id=" + trackId;
        }

        return url;
    }
}
