/*
 * A factory class with no state or methods; only its public constructor exists.
 */
package com.yandex.auth.authenticator.subscription;

public final class SubscriptionTokenFetcherFactory {
    public SubscriptionTokenFetcherFactory() {
    }
}
