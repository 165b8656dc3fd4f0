/*
 * Manages the client side of the binding to the promo service. bind asks the system to bind,
 * ServiceConnectionImpl fills in service, bound and connectedPackage when the connection arrives,
 * and isConnected checks that state again before startUp forwards a call. The package-private
 * fields are shared with ServiceConnectionImpl and ReconnectTask.
 */
package com.yandex.promolib.service;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;

import com.yandex.promolib.YPLConfiguration;
import com.yandex.promolib.util.ServiceFinder;

import java.util.ArrayList;
import java.util.List;

public class ServiceConnector {

    private static final String TAG = ServiceConnector.class.getSimpleName();
    final ServiceConnection connection;
    IYPLService service;
    boolean bound;
    String connectedPackage;
    List<ConnectionListener> listeners;
    Context context;
    private Handler handler;

    public ServiceConnector(Context context, Handler handler) {
        this.bound = false;
        this.connectedPackage = null;
        this.listeners = null;
        this.connection = new ServiceConnectionImpl(this);
        this.context = context;
        listeners = new ArrayList<ConnectionListener>();
        this.handler = handler;
    }

    private void clearConnection() {
        service = null;
        connectedPackage = null;
    }

    /**
     * Drops the connection when ServiceFinder now reports a different package, when stopping the
     * other services fails, or when no package was recorded. For example, being connected to A
     * while ServiceFinder picks B leads to an unbind and a cleared service, so isConnected returns
     * false.
     */
    private void checkConnection() {
        if (service != null) {
            String connected = ServiceFinder.getServicePackage(context, null);
            boolean servicesStopped = ServiceFinder.stopOtherServices(context, connected);
            if (connectedPackage == null ||
                    !servicesStopped ||
                    !connectedPackage.equals(connected)) {
                unbind();
                clearConnection();
            }
        }
    }

    private Runnable reconnectTask = new ReconnectTask(this);

    public void bind() {
        // The flag value 1 is Context.BIND_AUTO_CREATE. Bind failures are swallowed, and bound
        // stays false until the callback sets it.
        if (!this.bound) {
            Intent service = ServiceFinder.createServiceIntent(this.context);
            try {
                this.context.bindService(service, this.connection, 1);
            } catch (Exception ignored) {

            }
        }
    }

    public void startUp(YPLConfiguration config, Bundle extras) {
        if (isConnected()) {
            try {
                this.service.startUp(config, extras);
            } catch (RemoteException e) {
                // Declaring the throw as RuntimeException lets the RemoteException leave unchecked
                // and unwrapped.
                throw ServiceConnector.<RuntimeException>rethrowUnchecked(e);
            }
        }
    }

    public void addListener(ConnectionListener listener) {
        listeners.add(listener);
    }

    public void scheduleReconnect(boolean reconnect) {
        // A pending reconnect is cancelled first, so at most one stays queued; passing false only
        // cancels.
        handler.removeCallbacks(this.reconnectTask);
        if (reconnect) {
            handler.postDelayed(this.reconnectTask, 3000L);
        }
    }

    public void unbind() {
        try {
            this.context.unbindService(this.connection);
        } catch (Exception ignored) {
        }
        // bound is reset even when unbindService throws, so a later bind will try again.
        bound = false;
    }

    public boolean isConnected() {
        this.checkConnection();

        return this.service != null;
    }

    // Rethrows a checked exception without declaring it on the caller
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
