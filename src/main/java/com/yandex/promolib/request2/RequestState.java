/*
 * Holds a volatile cancellation flag and a monitor that BannerLoader.cancel() notifies.
 */
package com.yandex.promolib.request2;

public class RequestState {

    public volatile boolean finished = false;
    public          Object  lock     = new Object();

}
