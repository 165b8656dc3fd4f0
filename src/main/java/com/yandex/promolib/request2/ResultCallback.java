/*
 * Declares the completion callback; BannerLoader passes false only after noticing cancellation.
 */
package com.yandex.promolib.request2;

public interface ResultCallback {

    void onFinished(Object source, boolean completed);

}
