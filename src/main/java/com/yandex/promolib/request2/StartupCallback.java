/*
 * Adapts the startup identifier callback to StartupIdentifierRequester by passing the received
 * data straight to its sendUuid method, which decides whether anything is sent.
 */
package com.yandex.promolib.request2;

import com.yandex.android.startup.identifier.StartupClientIdentifierData;
import com.yandex.android.startup.identifier.StartupClientIdentifierDataCallback;

class StartupCallback implements StartupClientIdentifierDataCallback {

    final StartupIdentifierRequester outer;

    StartupCallback(StartupIdentifierRequester startupIdentifierRequester) {
        outer = startupIdentifierRequester;
    }

    @Override
    public void onRequestStartupClientIdentifierComplete(StartupClientIdentifierData data) {
        outer.sendUuid(data);
    }

}
