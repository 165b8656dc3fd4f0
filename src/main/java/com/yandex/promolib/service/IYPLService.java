/*
 * Marshals startUp and report calls across processes. A caller gets a Proxy, which writes the
 * interface token and both arguments into a Parcel. The service's Stub reads them back in the same
 * order and dispatches the call. Within one process, asInterface returns the Stub itself and no
 * marshalling happens. Both calls carry the same pair of arguments and differ only in their
 * transaction code.
 */
package com.yandex.promolib.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.yandex.promolib.YPLConfiguration;

/**
 * The library service's binder interface, in the form aidl generates from:
 * interface IYPLService { void startUp(in YPLConfiguration config, in Bundle extras);
 * void report(in YPLConfiguration config, in Bundle extras); }
 */
public interface IYPLService extends IInterface {

    void startUp(YPLConfiguration config, Bundle extras) throws RemoteException;

    void report(YPLConfiguration config, Bundle extras) throws RemoteException;

    abstract class Stub extends Binder implements IYPLService {

        /**
         * Must be identical on both sides; enforceInterface rejects a transaction that carries a
         * different token.
         */
        private static final String DESCRIPTOR = "com.yandex.promolib.service.IYPLService";
        static final int TRANSACTION_startUp = IBinder.FIRST_CALL_TRANSACTION;
        /**
         * The codes follow declaration order, with startUp first; swapping them would send each
         * call to the other method.
         */
        static final int TRANSACTION_report = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IYPLService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A binder that lives in this process yields the Stub directly; a remote binder needs
            // the Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IYPLService) {
                return (IYPLService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // Answers the framework's query for the descriptor.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_startUp:
                case TRANSACTION_report: {
                    data.enforceInterface(DESCRIPTOR);
                    // A leading int says whether an argument follows: 0 means null and any other
                    // value means a parcelled object, mirroring writeArg.
                    YPLConfiguration config = data.readInt() != 0 ? YPLConfiguration.CREATOR.createFromParcel(data) : null;
                    Bundle extras = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    if (code == TRANSACTION_startUp) {
                        startUp(config, extras);
                    } else {
                        report(config, extras);
                    }
                    // Written after the call returns, so the Proxy's readException finds no error.
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IYPLService {

            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void startUp(YPLConfiguration config, Bundle extras) throws RemoteException {
                call(TRANSACTION_startUp, config, extras);
            }

            @Override
            public void report(YPLConfiguration config, Bundle extras) throws RemoteException {
                call(TRANSACTION_report, config, extras);
            }

            private void call(int code, YPLConfiguration config, Bundle extras) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    writeArg(data, config);
                    writeArg(data, extras);
                    // Flags 0 make this a blocking two-way call, so the reply is complete before
                    // it is read and before the parcels are recycled.
                    mRemote.transact(code, data, reply, 0);
                    // Rethrows any exception that the remote side wrote into the reply.
                    reply.readException();
                } finally {
                    // Both parcels come from a pool and go back to it on every path, failures
                    // included.
                    reply.recycle();
                    data.recycle();
                }
            }

            private static void writeArg(Parcel data, Parcelable arg) {
                if (arg != null) {
                    data.writeInt(1);
                    arg.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
            }
        }
    }
}
