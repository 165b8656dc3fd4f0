/*
 * Client side of SocialAuthCallback. Each call writes the interface token and the code into a
 * parcel and sends it over the remote binder under its transaction number. It then reads back an
 * exception marker and, for canAuthenticate, an int result. Both parcels come from the pool and
 * are always returned to it.
 */
package com.yandex.auth.social;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class SocialAuthCallbackProxy implements SocialAuthCallback {
    private IBinder remote;

    public SocialAuthCallbackProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    @Override
    public final boolean canAuthenticate(String code) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            // The token must equal DESCRIPTOR, since the stub's enforceInterface rejects any
            // other.
            _data.writeInterfaceToken(SocialAuthCallbackStub.DESCRIPTOR);
            _data.writeString(code);
            // Flag 0 makes this a synchronous call that blocks until the other side replies.
            this.remote.transact(1, _data, _reply, 0);
            // Rethrows an exception that the other side recorded in the reply.
            _reply.readException();
            // Any nonzero int reads as true, matching the 1 or 0 that the stub writes.
            return _reply.readInt() != 0;
        } finally {
            // Both parcels are recycled even when transact or readException throws.
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public final void authenticate(String code) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(SocialAuthCallbackStub.DESCRIPTOR);
            _data.writeString(code);
            // Transaction 2 has no result, but the call still waits for the reply so that remote
            // exceptions surface.
            this.remote.transact(2, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
