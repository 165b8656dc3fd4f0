/*
 * Relays startup client identifiers (device id and UUID) between callers as one process-wide
 * ResultReceiver. A request result hands in another ResultReceiver, which is queued in the static
 * receivers list while the identifier provider is asked for data with this object as callback. On
 * completion every queued receiver is answered with the identifiers. A delivery result arriving
 * here wakes each still-referenced PendingIdentifierRequest in waiters. getInstance creates the
 * single instance lazily, with double-checked locking on a volatile field.
 */
package com.yandex.auth.analytics;

import android.os.Bundle;
import android.os.ResultReceiver;

import com.yandex.android.startup.identifier.StartupClientIdentifierData;
import com.yandex.android.startup.identifier.StartupClientIdentifierDataCallback;
import com.yandex.android.startup.identifier.StartupClientIdentifierProvider;
import com.yandex.auth.AuthHelper;
import com.yandex.auth.util.AppContext;
import com.yandex.auth.util.CommonUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;

public class StartupIdentifierReceiver extends ResultReceiver implements StartupClientIdentifierDataCallback {
    private static final String TAG = CommonUtils.getClassTag(StartupIdentifierReceiver.class);

    /**
     * volatile so the unlocked read in getInstance sees a fully built object.
     */
    private static volatile StartupIdentifierReceiver instance;

    /**
     * Shared by all threads and guarded by RECEIVERS_LOCK; holds each waiting receiver until the
     * next completion answers it and the list is cleared.
     */
    private static Collection<ResultReceiver> receivers = new ArrayList<ResultReceiver>();

    /**
     * Weak references let a pending request be collected if its owner drops it; cleared references
     * are skipped on delivery.
     */
    public Collection<WeakReference<PendingIdentifierRequest>> waiters = new ArrayList();

    private static final Object INSTANCE_LOCK = new Object();

    private static final Object RECEIVERS_LOCK = new Object();

    private StartupIdentifierReceiver() {
        // A null Handler makes send run onReceiveResult directly on the sending thread instead of
        // posting it to a looper.
        super(null);
    }

    public static StartupIdentifierReceiver getInstance() {
        if (instance == null) {
            synchronized (INSTANCE_LOCK) {
                if (instance == null) {
                    instance = new StartupIdentifierReceiver();
                }
            }
        }
        return instance;
    }

    // 101 carries a receiver waiting for identifiers, 102 delivers the identifiers
    @Override
    protected void onReceiveResult(int resultCode, Bundle bundle) {
        super.onReceiveResult(resultCode, bundle);
        ResultReceiver resultReceiver;
        StartupClientIdentifierProvider startupClientIdentifierProvider;
        Bundle statusBundle;
        if (resultCode == 101) {
            // A request bundle without the "receiver" key is ignored.
            if (bundle.containsKey("receiver")) {
                resultReceiver = (ResultReceiver) bundle.getParcelable("receiver");
                startupClientIdentifierProvider = AuthHelper.clientIdentifierProvider;
                if (startupClientIdentifierProvider != null) {
                    synchronized (RECEIVERS_LOCK) {
                        receivers.add(resultReceiver);
                    }
                    // The receiver is queued before the request is made, so the completion
                    // callback already finds it in the list.
                    startupClientIdentifierProvider.requestStartupClientIdentifierData(AppContext.getContext(), this);
                    return;
                }
                // With no provider set, the caller is answered at once with status no_provider and
                // no identifiers bundle.
                statusBundle = new Bundle();
                statusBundle.putString("status", "no_provider");
                resultReceiver.send(102, statusBundle);
            }
        } else if (resultCode == 102) {
            // Stays null when the key is absent or reading it throws, and ClientIdentifiers is
            // then built from null.
            Bundle identifiersBundle = null;
            try {
                if (bundle.containsKey("identifiers")) {
                    identifiersBundle = bundle.getBundle("identifiers");
                }
            } catch (Exception e) {
            }
            for (WeakReference weakReference : this.waiters) {
                PendingIdentifierRequest pendingIdentifierRequest = (PendingIdentifierRequest) weakReference.get();
                if (pendingIdentifierRequest != null) {
                    // Each waiter gets its own ClientIdentifiers object.
                    ClientIdentifiers clientIdentifiers = new ClientIdentifiers(identifiersBundle);
                    // Fields are set under the request's monitor before notifyAll, so a thread
                    // waiting on that request wakes and sees completed true.
                    synchronized (pendingIdentifierRequest) {
                        pendingIdentifierRequest.completed = true;
                        pendingIdentifierRequest.identifiers = clientIdentifiers;
                        pendingIdentifierRequest.notifyAll();
                    }
                }
            }
            // Each waiter is answered at most once.
            this.waiters.clear();
        }
    }

    @Override
    public void onRequestStartupClientIdentifierComplete(StartupClientIdentifierData data) {
        synchronized (RECEIVERS_LOCK) {
            // Each completion is sent to every receiver registered since the last completion,
            // and the list is then cleared.
            for (ResultReceiver resultReceiver : receivers) {
                if (resultReceiver != null) {
                    try {
                        // The reply uses the "identifiers" key that the delivery branch reads
                        // back, holding device_id and uuid.
                        ClientIdentifiers clientIdentifiers = new ClientIdentifiers(data);
                        Bundle bundle = new Bundle();
                        bundle.putString("status", "ok");
                        Bundle identifiersBundle = new Bundle();
                        identifiersBundle.putString("device_id", clientIdentifiers.deviceId);
                        identifiersBundle.putString("uuid", clientIdentifiers.uuid);
                        bundle.putBundle("identifiers", identifiersBundle);
                        resultReceiver.send(102, bundle);
                    } catch (Exception e) {
                        // A failure for one receiver is swallowed, so the rest are still answered.
                        CommonUtils.getMessageOrEmpty(e);
                    }
                }
            }
            receivers.clear();
        }
    }
}
