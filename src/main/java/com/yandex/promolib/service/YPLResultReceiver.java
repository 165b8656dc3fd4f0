/*
 * ResultReceiver that forwards each result to an optional ResultListener. It can also place itself
 * in a Bundle, which the service reads back with getReceiverFromBundle.
 */
package com.yandex.promolib.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.yandex.promolib.util.SdkUtils;

public class YPLResultReceiver extends ResultReceiver {
    private ResultListener listener;

    public YPLResultReceiver(Handler handler) {
        super(handler);
    }

    public static ResultReceiver getReceiverFromBundle(Bundle bundle) {
        return (ResultReceiver) bundle.getParcelable("RESULT_RECEIVER_OBJ");
    }

    public void putInBundle(Bundle bundle) {
        // What gets stored is the value SdkUtils.copyResultReceiver returns, not this instance,
        // under the key that getReceiverFromBundle reads.
        bundle.putParcelable("RESULT_RECEIVER_OBJ", SdkUtils.copyResultReceiver(this));
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle data) {
        // With no listener set, the result is dropped.
        if (this.listener != null) {
            this.listener.onReceiveResult(resultCode, data);
        }
    }
}
