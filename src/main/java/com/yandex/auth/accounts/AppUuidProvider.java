/*
 * Supplies the app UUID to the pinning layer by reading it from Statistics with a false argument;
 * the result may be null.
 */
package com.yandex.auth.accounts;

import android.support.annotation.Nullable;

import com.yandex.auth.analytics.Statistics;
import com.yandex.sslpinning.core.UuidProvider;

public final class AppUuidProvider implements UuidProvider {
    @Override
    @Nullable
    public final String getUuid() {
        return Statistics.get().getAppUuid(false);
    }
}
