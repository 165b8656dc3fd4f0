/*
 * Connects a bound RemoteAuthenticationService to RemoteServiceBinder. On connect it stores the
 * service and its package, then asks the service to start social auth for the caller. It hands
 * over the registry's default handler so the remote side can call back into this process. On
 * disconnect it clears the binder's service only if the lost package is the one currently stored.
 */
package com.yandex.auth.social;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.yandex.auth.RemoteAuthenticationService;
import com.yandex.auth.RemoteAuthenticationStub;

final class RemoteServiceConnection implements ServiceConnection {
    private RemoteServiceBinder owner;

    RemoteServiceConnection(RemoteServiceBinder owner) {
        this.owner = owner;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        RemoteAuthenticationService remoteService = RemoteAuthenticationStub.asInterface(service);

        owner.remotePackage = owner.resolvePackage(name);
        owner.remoteService = remoteService;

        try {
            owner.remoteService.startSocialAuth(owner.callerPackage,
                    SocialAuthRegistry.getDefaultHandler());
        } catch (RemoteException e) {
            //ignore
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        String serviceAppName = owner.resolvePackage(name);
        if (serviceAppName.equals(owner.remotePackage)) {
            owner.remoteService = null;
            owner.remotePackage = null;
        }
    }
}
