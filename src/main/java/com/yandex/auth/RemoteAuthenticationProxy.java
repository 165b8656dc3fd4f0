/*
 * Client-side Binder proxy for the remote authentication service. Each call writes the interface
 * descriptor and its arguments into a Parcel, then sends it through the wrapped IBinder with a
 * fixed transaction code and waits for the reply, since flags are 0. Codes 1, 2 and 3 and the
 * argument order must match what RemoteAuthenticationStub.onTransact reads back, or the other side
 * will misread the call.
 */
package com.yandex.auth;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.yandex.auth.social.SocialAuthCallback;

final class RemoteAuthenticationProxy implements RemoteAuthenticationService {

    /**
     * Binder of the serving side, exposed again through asBinder.
     */
    private IBinder remote;

    RemoteAuthenticationProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    @Override
    public final void startSocialAuth(String uid, SocialAuthCallback callback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
            _data.writeInterfaceToken("com.yandex.auth.IRemoteAuthenticationService");
            _data.writeString(uid);
            // A null callback is sent as a null binder, which the stub decodes back into a null
            // SocialAuthCallback.
            _data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
            this.remote.transact(1, _data, _reply, 0);
            // Rethrows here any exception the stub recorded in the reply; the finally block still
            // recycles both parcels in that case.
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public final void notifyLogin(String provider, String credential) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
            _data.writeInterfaceToken("com.yandex.auth.IRemoteAuthenticationService");
            _data.writeString(provider);
            _data.writeString(credential);
            this.remote.transact(2, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public final void notifyLogout(String provider, String uid) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
            _data.writeInterfaceToken("com.yandex.auth.IRemoteAuthenticationService");
            _data.writeString(provider);
            _data.writeString(uid);
            this.remote.transact(3, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
