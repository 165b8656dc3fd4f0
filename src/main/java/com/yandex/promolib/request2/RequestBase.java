/*
 * Gives request helpers such as CampaignFilter shared access to a RequestState and a BoundApp;
 * isFinished() reads the shared cancellation flag.
 */
package com.yandex.promolib.request2;

import com.yandex.promolib.service.BoundApp;

public abstract class RequestBase {

    protected RequestState state;
    protected BoundApp serviceContext;

    public RequestBase(RequestState state, BoundApp serviceContext) {
        this.state = state;
        this.serviceContext = serviceContext;
    }

    public boolean isFinished() {
        return state.finished;
    }

}
