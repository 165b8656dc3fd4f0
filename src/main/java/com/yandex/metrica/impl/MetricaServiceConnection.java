/*
 * Receives the system's bind callbacks for MetricaServiceConnector and writes the resulting
 * service proxy into the connector's shared service field.
 */
package com.yandex.metrica.impl;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.yandex.metrica.IMetricaService;

class MetricaServiceConnection implements ServiceConnection {
    final MetricaServiceConnector owner;

    MetricaServiceConnection(MetricaServiceConnector owner) {
        this.owner = owner;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // Wraps the binder as an IMetricaService proxy before listeners run, so a listener calling
        // getService or isConnected sees the live connection.
        this.owner.service = IMetricaService.Stub.asInterface(binder);
        for (ServiceConnectionListener onConnected : this.owner.listeners) {
            onConnected.onConnected();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Clearing the field makes isConnected return false until a later bind succeeds.
        this.owner.service = null;
        this.owner.notifyListeners();
    }
}
