/*
 * A SubscriptionOptions subclass that adds nothing; it forwards the config to the base
 * constructor.
 */
package com.yandex.auth.authenticator.subscription;

import com.yandex.auth.AmConfig;

public final class SubscriptionClient extends SubscriptionOptions {
    public SubscriptionClient(AmConfig config) {
        super(config);
    }
}
