/*
 * Binder interface for asking another app about social authentication. SocialAuthCallbackProxy
 * sends the calls across processes, and SocialAuthCallbackStub receives and dispatches them.
 */
package com.yandex.auth.social;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Asks an app that holds a native provider (by its social code) whether it can authenticate, and
 * to do so; results come back through RemoteAuthenticationService. Methods map to transaction
 * codes 1 and 2, in this order, in both proxy and stub.
 */
public interface SocialAuthCallback extends IInterface {
    boolean canAuthenticate(String code) throws RemoteException;

    /**
     * Returns nothing; the outcome comes back through a different path.
     */
    void authenticate(String code) throws RemoteException;
}
