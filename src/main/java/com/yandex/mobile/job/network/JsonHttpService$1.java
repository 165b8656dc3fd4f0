/*
 * NetworkStateChecker that reports the network as available on every call and checks no
 * permissions, so requests are attempted whatever the connectivity state.
 */
package com.yandex.mobile.job.network;

import android.content.Context;

import com.octo.android.robospice.networkstate.NetworkStateChecker;

class JsonHttpService$1 implements NetworkStateChecker {
    final JsonHttpService service;

    JsonHttpService$1(JsonHttpService service) {
        this.service = service;
    }

    @Override // com.octo.android.robospice.networkstate.NetworkStateChecker
    public boolean isNetworkAvailable(Context context) {
        return true;
    }

    @Override // com.octo.android.robospice.networkstate.NetworkStateChecker
    public void checkPermissions(Context context) {
    }
}
