/*
 * Receives a local social provider's outcome and passes it on twice. First it goes to the bound
 * remote service, if there is one. Then it goes to the listener waiting in SocialAuthRegistry
 * under the binder's caller package. SocialAuthRegistry.authenticateLocally hands this object to
 * providers as their listener.
 */
package com.yandex.auth.social;

import android.os.RemoteException;
import android.util.Log;

import com.yandex.auth.RemoteAuthenticationService;
import com.yandex.auth.SocialAuthentication;

final class RemoteResultForwarder implements SocialAuthentication.AuthenticationListener {
    @Override
    public final void onSuccess(String package_) {
        RemoteServiceBinder binder = RemoteServiceBinder.getInstance();
        RemoteAuthenticationService remoteService = binder.remoteService;

        // A missing binding is only logged and a failed remote call is ignored, so the local
        // registry listener below is still notified.
        try {
            if (remoteService != null) {
                remoteService.notifyLogin(binder.callerPackage, package_);
            } else {
                Log.w(RemoteServiceBinder.TAG, "Is not bound to remote service");
            }
        } catch (RemoteException e) {
            // ignore
        }

        SocialAuthRegistry.notifySuccess(binder.callerPackage, package_);
    }

    @Override
    public final void onFailure(String reason) {
        RemoteServiceBinder binder = RemoteServiceBinder.getInstance();
        RemoteAuthenticationService remoteService = binder.remoteService;

        try {
            if (remoteService != null) {
                remoteService.notifyLogout(binder.callerPackage, reason);
            } else {
                Log.w(RemoteServiceBinder.TAG, "Is not bound to remote service");
            }
        } catch (RemoteException e) {
            // ignore
        }

        // notifyFailure removes the pending listener, so a later result for the same caller finds
        // none.
        SocialAuthRegistry.notifyFailure(binder.callerPackage, reason);
    }
}
