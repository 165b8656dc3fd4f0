/*
 * One action taken on a chosen app, given a context to act through.
 */
package com.yandex.promolib.app;

import android.content.Context;

interface PromoAppAction {
    void performAction(Context context, PromoApp app);
}
