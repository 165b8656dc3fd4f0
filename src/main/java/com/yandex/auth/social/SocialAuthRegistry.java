/*
 * Static, process-wide registry that links packages asking for social login to the code that can
 * perform it. clients maps a package to the SocialAuthCallback that answers canAuthenticate and
 * authenticate. listeners maps a package to the single AuthenticationListener waiting for its
 * result. authenticateRemote stores that listener and starts the callback; notifySuccess or
 * notifyFailure later removes it and calls it once. Local providers come from
 * SocialAuthenticationBundle and report back through RemoteResultForwarder.
 */
package com.yandex.auth.social;

import android.os.RemoteException;

import com.yandex.auth.SocialAuthentication;
import com.yandex.auth.SocialAuthenticationBundle;
import com.yandex.auth.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

public class SocialAuthRegistry {
    static final String TAG = CommonUtils.getClassTag(SocialAuthRegistry.class);

    private static Map<String, SocialAuthCallback> clients = new HashMap<String, SocialAuthCallback>();
    private static Map<String, SocialAuthentication.AuthenticationListener> listeners = new HashMap<String, SocialAuthentication.AuthenticationListener>();

    private static SocialAuthCallbackStub defaultHandler = new LocalSocialAuthCallback();
    private static SocialAuthentication.AuthenticationListener defaultListener = new RemoteResultForwarder();

    /**
     * Registers this process's LocalSocialAuthCallback. A later register for the same package
     * replaces the earlier callback.
     */
    public static void register(String packageName) {
        register(packageName, defaultHandler);
    }

    public static SocialAuthCallbackStub getDefaultHandler() {
        return defaultHandler;
    }

    public static void register(String packageName, SocialAuthCallback callback) {
        clients.put(packageName, callback);
    }

    private static SocialAuthCallback find(String packageName) {
        return clients.get(packageName);
    }

    /**
     * Returns false when no callback is registered for remotePackage or the call fails remotely.
     * The second argument goes to the callback unchanged; SocialAuthFlow passes its target package
     * there.
     */
    public static boolean canAuthenticateRemote(String remotePackage, String token) {
        boolean canAuth = false;

        SocialAuthCallback callback = find(remotePackage);
        if (callback != null) {
            try {
                canAuth = callback.canAuthenticate(token);
            } catch (RemoteException e) {
                //ignore
            }
        }

        return canAuth;
    }

    /**
     * Does nothing when no callback is registered, so the listener is then never called. A
     * listener already stored for the same package is replaced. If the callback throws
     * RemoteException, the listener just stored is removed and told of the failure at once.
     */
    public static void authenticateRemote(String remotePackage, String token, SocialAuthentication.AuthenticationListener listener) {
        SocialAuthCallback callback = find(remotePackage);
        if (callback != null) {
            try {
                listeners.put(remotePackage, listener);
                callback.authenticate(token);
            } catch (RemoteException e) {
                notifyFailure(remotePackage, String.valueOf(e));
            }
        }
    }

    public static void notifySuccess(String remotePackage, String token) {
        SocialAuthentication.AuthenticationListener listener = takeListener(remotePackage);
        if (listener != null) {
            listener.onSuccess(token);
        }
    }

    public static void notifyFailure(String remotePackage, String reason) {
        SocialAuthentication.AuthenticationListener listener = takeListener(remotePackage);
        if (listener != null) {
            listener.onFailure(reason);
        }
    }

    /**
     * Removing on read makes each stored listener fire at most once; a second result for the same
     * package is dropped.
     */
    private static SocialAuthentication.AuthenticationListener takeListener(String remotePackage) {
        return listeners.remove(remotePackage);
    }

    /**
     * A package with no provider counts as unable to authenticate.
     */
    protected static boolean canAuthenticateLocally(String remotePackage) {
        SocialAuthentication provider = SocialAuthenticationBundle.getSocialAuthentication(remotePackage);
        return provider != null ? provider.canAuthenticate() : false;
    }

    /**
     * With no provider nothing starts, and no result is reported.
     */
    protected static void authenticateLocally(String remotePackage) {
        SocialAuthentication provider = SocialAuthenticationBundle.getSocialAuthentication(remotePackage);
        if(provider != null) {
            provider.authenticate(defaultListener);
        }
    }
}
