/*
 * Wraps a float version so a provider query can return it as one immutable value.
 */
package com.yandex.auth.sync.database;

/**
 * Library version an account provider reports on its lib URI; -1 when it could not be read.
 */
public final class ProviderVersion {
    public final float version;

    public ProviderVersion(float version) {
        this.version = version;
    }
}
