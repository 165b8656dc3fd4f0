/*
 * Callback pair told when the bound service connects or disconnects.
 */
package com.yandex.promolib.service;

public interface ConnectionListener {
    public void onServiceConnected();

    public void onServiceDisconnected();
}
