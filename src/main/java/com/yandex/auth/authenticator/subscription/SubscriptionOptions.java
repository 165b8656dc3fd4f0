/*
 * Base class that stores the AmConfig it is built with in a public final field; null is accepted.
 */
package com.yandex.auth.authenticator.subscription;

import com.yandex.auth.AmConfig;

/**
 * The config a subscription request is made with.
 */
public class SubscriptionOptions {
    public final AmConfig config;

    public SubscriptionOptions(AmConfig config) {
        this.config = config;
    }
}
