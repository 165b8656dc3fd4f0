/*
 * Asks a StartupClientIdentifierProvider for identifier data. When the callback delivers a
 * non-empty UUID, it is sent to the ResultReceiver with code 3 under the key UUID.
 */
package com.yandex.promolib.request2;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.yandex.android.startup.identifier.StartupClientIdentifierData;
import com.yandex.android.startup.identifier.StartupClientIdentifierDataCallback;
import com.yandex.android.startup.identifier.StartupClientIdentifierProvider;

public class StartupIdentifierRequester {

    private final ResultReceiver receiver;
    private final StartupClientIdentifierProvider identifierProvider;

    /**
     * Created once per requester and reused for every requestIdentifier call, so every reply goes
     * to the same receiver.
     */
    StartupClientIdentifierDataCallback callback = new StartupCallback(this);

    public StartupIdentifierRequester(ResultReceiver receiver, StartupClientIdentifierProvider provider) {
        this.receiver = receiver;
        identifierProvider = provider;
    }

    void sendUuid(StartupClientIdentifierData data) {
        String uuid = data.getUuid();
        // A null or empty UUID sends nothing, so the receiver gets no reply for that request.
        if(!TextUtils.isEmpty(uuid)) {
            Bundle bundle = new Bundle();
            bundle.putString("UUID", uuid);
            receiver.send(3, bundle);
        }
    }

    public void requestIdentifier(Context context) {
        identifierProvider.requestStartupClientIdentifierData(context, callback);
    }

}
