/*
 * Declares the three calls shared by RemoteAuthenticationProxy on the calling side and
 * RemoteAuthenticationStub on the serving side; each may throw RemoteException.
 */
package com.yandex.auth;

import android.os.IInterface;
import android.os.RemoteException;

import com.yandex.auth.social.SocialAuthCallback;

public interface RemoteAuthenticationService extends IInterface {
    void startSocialAuth(String uid, SocialAuthCallback callback) throws RemoteException;

    void notifyLogin(String provider, String credential) throws RemoteException;

    void notifyLogout(String provider, String uid) throws RemoteException;
}
