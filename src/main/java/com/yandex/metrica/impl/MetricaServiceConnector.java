/*
 * Manages a binding to the metrics service and a delayed release of it. bind asks the system to
 * connect, and MetricaServiceConnection then fills the volatile service field and calls each
 * registered listener. scheduleUnbind posts an UnbindTask on the given Handler, which runs unbind
 * after a quiet period. bind and unbind synchronize on the connector, and the service field is the
 * state all three classes share.
 */
package com.yandex.metrica.impl;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;

import com.yandex.metrica.IMetricaService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class MetricaServiceConnector {
    /**
     * Ten seconds, the wait between the most recent scheduleUnbind call and the actual unbind.
     */
    public static final long UNBIND_DELAY_MS = TimeUnit.SECONDS.toMillis(10);
    final List<ServiceConnectionListener> listeners = new CopyOnWriteArrayList();
    private final Context context;
    private final Handler handler;
    /**
     * Volatile because it is written from the connection callbacks and read by isConnected and
     * getService on other threads; null means not connected.
     */
    volatile IMetricaService service = null;
    private final ServiceConnection serviceConnection = new MetricaServiceConnection(this);
    private final Runnable unbindRunnable = new UnbindTask(this);

    public MetricaServiceConnector(Context context, Handler serviceHandler) {
        this.context = context.getApplicationContext();
        this.handler = serviceHandler;
    }

    public synchronized void bind() {
        if (this.service == null) {
            Intent intent = ServiceIntents.createServiceIntent(this.context);
            try {
                // The flag 1 is Context.BIND_AUTO_CREATE; nothing is bound when a proxy is already
                // held, so repeated calls while connected do not bind twice.
                this.context.bindService(intent, this.serviceConnection, 1);
            } catch (Exception e) {
                // binding failures are ignored; the connector stays unbound
            }
        }
    }

    public void scheduleUnbind() {
        // Removing the pending task first makes each call restart the delay, so the unbind runs
        // ten seconds after the latest call rather than the first.
        this.handler.removeCallbacks(this.unbindRunnable);
        this.handler.postDelayed(this.unbindRunnable, UNBIND_DELAY_MS);
    }

    void cancelUnbind() {
        this.handler.removeCallbacks(this.unbindRunnable);
    }

    public boolean isConnected() {
        return this.service != null;
    }

    public IMetricaService getService() {
        return this.service;
    }

    final synchronized void unbind() {
        if (this.context != null) {
            try {
                this.context.unbindService(this.serviceConnection);
                this.service = null;
            } catch (Exception e) {
            }
        }
        // The field is cleared even when unbindService throws, so this method ends with the
        // connector unconnected in every case.
        this.service = null;
        notifyListeners();
    }

    final void notifyListeners() {
        for (ServiceConnectionListener serviceConnectionListener : this.listeners) {
        }
    }

    public void addListener(ServiceConnectionListener serviceConnectionListener) {
        this.listeners.add(serviceConnectionListener);
    }
}
