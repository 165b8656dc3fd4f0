/*
 * Supplies the client uuid from a startup identifier provider that may be installed later from
 * another thread. getUuid blocks until setClientIdentifierProvider installs a provider, then waits
 * for the provider's data, each wait bounded by the timeout, and keeps a non-null uuid for later
 * calls.
 */
package com.yandex.promolib.app;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import com.yandex.android.startup.identifier.StartupClientIdentifierData;
import com.yandex.android.startup.identifier.StartupClientIdentifierProvider;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

class ClientIdentifierHolder {
    private static final String TAG = ClientIdentifierHolder.class.getSimpleName();

    private final Context context;

    private StartupClientIdentifierProvider clientIdentifierProvider;
    private long timeoutMillis;

    private volatile String cachedUuid;

    public ClientIdentifierHolder(Context context) {
        // Default timeout is 20 seconds; one call can wait up to twice that, once for the provider
        // and once for its data.
        this(context, 20 * 1000);
    }

    public ClientIdentifierHolder(Context context, long timeoutMillis) {
        this.context = context.getApplicationContext();
        this.timeoutMillis = timeoutMillis;
    }

    private void setCachedUuid(String uuid) {
        cachedUuid = uuid;
    }

    @WorkerThread
    public synchronized String getUuid() {
        if (cachedUuid == null) {
            while (clientIdentifierProvider == null) {
                try {
                    // wait releases the monitor, which lets setClientIdentifierProvider enter and
                    // call notifyAll; an interrupt just loops back to waiting.
                    wait(timeoutMillis);
                    if (clientIdentifierProvider == null) { // by timeout
                        return null;
                    }
                } catch (InterruptedException e) {
                    // can be ignored
                }
            }
            Future<StartupClientIdentifierData> dataFuture =
                    clientIdentifierProvider.requestStartupClientIdentifierData(context);
            try {
                final StartupClientIdentifierData data = dataFuture.get(
                        timeoutMillis, TimeUnit.MILLISECONDS);
                // Any failure or timeout leaves cachedUuid null, so this call returns null and the
                // next call asks the provider again.
                setCachedUuid(data.getUuid());
            } catch (Exception e) {
                // nothing to do
            }

        }
        return cachedUuid;
    }

    public synchronized void setClientIdentifierProvider(
            @NonNull StartupClientIdentifierProvider provider) {
        clientIdentifierProvider = provider;
        notifyAll();
    }
}
