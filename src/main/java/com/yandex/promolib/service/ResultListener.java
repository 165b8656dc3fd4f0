/*
 * Callback that receives a result code and data bundle forwarded by YPLResultReceiver.
 */
package com.yandex.promolib.service;

import android.os.Bundle;

public interface ResultListener {
    public abstract void onReceiveResult(int i, Bundle bundle);
}
