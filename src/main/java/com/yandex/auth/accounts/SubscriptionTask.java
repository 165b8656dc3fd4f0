/*
 * Fetches the subscription status of one account for a given mode and returns it as an account
 * bundle built by AuthHelper. A new client and fetcher are created on every call, configured from
 * the stored AmConfig.
 */
package com.yandex.auth.accounts;

import android.accounts.Account;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AuthHelper;
import com.yandex.auth.authenticator.subscription.SubscriptionClient;
import com.yandex.auth.authenticator.subscription.SubscriptionTokenFetcher;
import com.yandex.auth.authenticator.subscription.SubscriptionTokenFetcherFactory;

import java.util.concurrent.Callable;

final class SubscriptionTask implements Callable {
    private Account account;
    private AmConfig config;
    private int mode;

    SubscriptionTask(Account account, int mode, AmConfig amConfig) {
        this.account = account;
        this.mode = mode;
        this.config = amConfig;
    }

    @Override
    public final Object call() {
        new SubscriptionTokenFetcherFactory();
        AmConfig amConfig = this.config;
        SubscriptionTokenFetcher subscriptionTokenFetcher = new SubscriptionTokenFetcher(new SubscriptionClient(amConfig));
        // mode is passed to the fetcher unchanged.
        return AuthHelper.createAccountBundle(subscriptionTokenFetcher.fetchSubscriptionStatus(this.account, this.mode));
    }
}
