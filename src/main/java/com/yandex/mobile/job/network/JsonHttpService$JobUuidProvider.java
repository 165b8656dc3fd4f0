/*
 * Supplies the UUID from AppHelper to the SSL pinning trust configuration; the value may be null.
 */
package com.yandex.mobile.job.network;

import android.support.annotation.Nullable;

import com.yandex.mobile.job.utils.AppHelper;
import com.yandex.sslpinning.core.UuidProvider;

class JsonHttpService$JobUuidProvider implements UuidProvider {
    JsonHttpService$JobUuidProvider() {
    }

    @Override // com.yandex.sslpinning.core.UuidProvider
    @Nullable
    public String getUuid() {
        return AppHelper.getUuid();
    }
}
