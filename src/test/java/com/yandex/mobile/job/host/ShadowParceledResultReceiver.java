/*
 * Replaces Robolectric's send for ResultReceiver. A receiver whose mLocal flag is true still
 * delivers through the parent shadow. One rebuilt from a Parcel has the flag false and runs the
 * framework's own send, which forwards the result through the binder of the receiver it was
 * written from.
 */
package com.yandex.mobile.job.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.os.Bundle;
import android.os.ResultReceiver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResultReceiver;
import org.robolectric.util.reflector.Accessor;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * A ResultReceiver read back from a Parcel sends to the receiver it was written from, as on a
 * device; Robolectric's own shadow hands the result to the copy, which drops it.
 */
@Implements(ResultReceiver.class)
public class ShadowParceledResultReceiver extends ShadowResultReceiver {

    /**
     * The framework object this shadow is attached to, injected by Robolectric.
     */
    @RealObject
    private ResultReceiver real;

    @Implementation
    @Override
    protected void send(int resultCode, Bundle resultData) {
        ResultReceiverReflector receiver = reflector(ResultReceiverReflector.class, real);
        if (receiver.getLocal()) {
            super.send(resultCode, resultData);
        } else {
            // The @Direct method runs the real framework code and not this shadow, so the call
            // does not recurse back into this send.
            receiver.send(resultCode, resultData);
        }
    }

    @ForType(ResultReceiver.class)
    interface ResultReceiverReflector {

        /**
         * Reads the private mLocal field, which the framework sets on a receiver built in this
         * process and not on one unparcelled.
         */
        @Accessor("mLocal")
        boolean getLocal();

        @Direct
        void send(int resultCode, Bundle resultData);
    }
}
