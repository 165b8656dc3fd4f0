/*
 * Posted by scheduleUnbind on the connector's Handler, so unbind runs on that Handler's thread
 * once the delay expires.
 */
package com.yandex.metrica.impl;

class UnbindTask implements Runnable {
    final MetricaServiceConnector owner;

    UnbindTask(MetricaServiceConnector owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.unbind();
    }
}
