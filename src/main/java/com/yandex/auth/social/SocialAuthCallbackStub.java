/*
 * Receiving side of SocialAuthCallback. A subclass implements the two methods, and onTransact
 * unpacks incoming parcels in the order the proxy wrote them and writes the replies.
 * attachInterface in the constructor lets queryLocalInterface return this object to callers in the
 * same process.
 */
package com.yandex.auth.social;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class SocialAuthCallbackStub extends Binder implements SocialAuthCallback {
    /**
     * The proxy writes this same constant as its token, so the two sides always agree.
     */
    static final String DESCRIPTOR = "com.yandex.auth.social.IRemoteSocialAuthentication";

    public SocialAuthCallbackStub() {
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                // Throws SecurityException when the caller's token differs from DESCRIPTOR.
                data.enforceInterface(DESCRIPTOR);
                boolean result = this.canAuthenticate(data.readString());
                reply.writeNoException();
                // The boolean is sent as the int 1 or 0, and the proxy reads any nonzero value as
                // true.
                reply.writeInt(result ? 1 : 0);
                return true;
            case 2:
                data.enforceInterface(DESCRIPTOR);
                // The exception marker is written only after authenticate returns normally.
                this.authenticate(data.readString());
                reply.writeNoException();
                return true;
            // Answers the framework's descriptor query with DESCRIPTOR.
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            default:
                // Unknown codes fall back to Binder's default handling.
                return super.onTransact(code, data, reply, flags);
        }
    }
}
