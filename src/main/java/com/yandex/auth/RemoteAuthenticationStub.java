/*
 * Service-side Binder base that decodes incoming transactions and dispatches them to the abstract
 * service methods, which ServiceBinder implements. asInterface gives callers either the local
 * object, when the binder belongs to this process, or a RemoteAuthenticationProxy that sends the
 * same codes across processes.
 */
package com.yandex.auth;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yandex.auth.social.SocialAuthCallback;
import com.yandex.auth.social.SocialAuthCallbackProxy;

public abstract class RemoteAuthenticationStub extends Binder implements RemoteAuthenticationService {

    public RemoteAuthenticationStub() {
        // Registering under the descriptor is what lets queryLocalInterface in asInterface find
        // this object.
        attachInterface(this, "com.yandex.auth.IRemoteAuthenticationService");
    }

    public static RemoteAuthenticationService asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }

        IInterface iin = obj.queryLocalInterface("com.yandex.auth.IRemoteAuthenticationService");
        // Example: a binder created in this process yields the stub itself, so calls become direct
        // Java calls; a binder from another process returns null here and is wrapped in a proxy.
        return iin != null && iin instanceof RemoteAuthenticationService ? (RemoteAuthenticationService) iin : new RemoteAuthenticationProxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                // Rejects a parcel whose leading token differs from the descriptor the proxy
                // wrote.
                data.enforceInterface("com.yandex.auth.IRemoteAuthenticationService");
                String _arg0 = data.readString();
                IBinder callbackBinder = data.readStrongBinder();
                SocialAuthCallback _arg1;
                if (callbackBinder == null) {
                    _arg1 = null;
                } else {
                    // A callback living in this process is used as is; otherwise it is wrapped in
                    // SocialAuthCallbackProxy so calls on it go back over Binder.
                    IInterface callbackIin = callbackBinder.queryLocalInterface("com.yandex.auth.social.IRemoteSocialAuthentication");
                    _arg1 = callbackIin != null && callbackIin instanceof SocialAuthCallback
                            ? (SocialAuthCallback) callbackIin : new SocialAuthCallbackProxy(callbackBinder);
                }
                this.startSocialAuth(_arg0, _arg1);
                // Lets the proxy's readException return normally.
                reply.writeNoException();
                return true;
            case 2:
                data.enforceInterface("com.yandex.auth.IRemoteAuthenticationService");
                String _arg2 = data.readString();
                String _arg3 = data.readString();
                this.notifyLogin(_arg2, _arg3);
                reply.writeNoException();
                return true;
            case 3:
                data.enforceInterface("com.yandex.auth.IRemoteAuthenticationService");
                String _arg4 = data.readString();
                String _arg5 = data.readString();
                this.notifyLogout(_arg4, _arg5);
                reply.writeNoException();
                return true;
            // Answers this code by writing the descriptor string into the reply.
            case 1598968902:
                reply.writeString("com.yandex.auth.IRemoteAuthenticationService");
                return true;
            default:
                // Unknown codes go to Binder's default handling.
                return super.onTransact(code, data, reply, flags);
        }
    }
}
