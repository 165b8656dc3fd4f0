/*
 * Runnable posted by ServiceConnector.scheduleReconnect: it unbinds the connector when it has a
 * context and a connection, then asks ServiceFinder to stop other services, and swallows any
 * exception.
 */
package com.yandex.promolib.service;

import com.yandex.promolib.util.ServiceFinder;

class ReconnectTask implements Runnable {
    final ServiceConnector owner;

    ReconnectTask(ServiceConnector owner) {this.owner = owner;}

    @Override
    public void run() {
        try {
            if ((owner.context != null) && (owner.connection != null)) {
                owner.unbind();
            }

            ServiceFinder.stopOtherServices(owner.context, null);
        } catch (Exception ignored) {
        }

    }
}
