/*
 * Callback that MetricaServiceConnection invokes on each registered listener when the service
 * connects.
 */
package com.yandex.metrica.impl;

interface ServiceConnectionListener {
    void onConnected();
}
