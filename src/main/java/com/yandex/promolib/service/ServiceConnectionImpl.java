/*
 * Android connection callback that writes the bound state, service proxy and connected package
 * into its ServiceConnector and then notifies that connector's listeners.
 */
package com.yandex.promolib.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.ArrayList;

class ServiceConnectionImpl implements ServiceConnection {
    final ServiceConnector owner;

    ServiceConnectionImpl(ServiceConnector owner) {this.owner = owner;}

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        owner.bound = true;
        owner.service = IYPLService.Stub.asInterface(binder);
        owner.connectedPackage = name.getPackageName();
        // The list is copied before iterating, so a listener that adds listeners during the
        // callback does not cause a concurrent modification.
        for (ConnectionListener listener : new ArrayList<ConnectionListener>(owner.listeners)) {
            listener.onServiceConnected();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // connectedPackage is left as it was; isConnected only checks service, which is now null.
        owner.bound = false;
        owner.service = null;

        for (ConnectionListener listener : new ArrayList<ConnectionListener>(owner.listeners)) {
            listener.onServiceDisconnected();
        }
    }
}
