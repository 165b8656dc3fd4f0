/*
 * Sends queued analytics events to the server in one batch and reports whether the queue may drop
 * them. sendEvent hands a single EventRequest to GuarantySendIntentService. That service later
 * calls handle with the pending requests of the type that getType returns. handle builds a network
 * request and runs it through JsonHttpService with this object as listener, then blocks on the
 * class monitor until onRequestSuccess or onRequestFailure wakes it. The shared result field
 * carries the outcome from the callback thread back to the waiting thread.
 */
package com.yandex.mobile.job.service.handler;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.yandex.mobile.job.network.JobHTTPClient;
import com.yandex.mobile.job.network.JsonHttpService;
import com.yandex.mobile.job.network.request.EventArrayRequest;
import com.yandex.mobile.job.network.request.EventRequest;
import com.yandex.mobile.job.network.response.FrontResponse;
import com.yandex.mobile.job.service.GuarantySendIntentService;
import com.yandex.mobile.job.service.GuarantySendIntentService_;
import com.yandex.mobile.job.utils.Analytic$Type;
import com.yandex.mobile.job.utils.AppHelper;

import java.util.HashMap;
import java.util.List;

public class InternalEventHandler implements RequestListener<Boolean>, GuarantySendIntentService.SendHandler<EventRequest> {
    /**
     * Read and written only under the InternalEventHandler.class lock. It holds REJECT until a
     * success callback replaces it.
     */
    private GuarantySendIntentService.SendHandler.Result result;

    public static void sendEvent(String uid, Analytic$Type type) {
        GuarantySendIntentService_.createIntentBuilder(AppHelper.getAppContext())
                .send(new EventRequest(uid, type))
                .start();
    }

    @Override
    public Class<EventRequest> getType() {
        return EventRequest.class;
    }

    @Override
    public GuarantySendIntentService.SendHandler.Result handle(final List<EventRequest> events) {
        // A null or empty batch has nothing to send, so it is committed straight away.
        if (events == null || events.isEmpty())
            return GuarantySendIntentService.SendHandler.Result.COMMIT;

        RetrofitSpiceRequest<Boolean, JobHTTPClient> request = new RetrofitSpiceRequest<Boolean, JobHTTPClient>(Boolean.class, JobHTTPClient.class) {
            public Boolean loadDataFromNetwork() {
                FrontResponse response = getService()
                    .event(new EventArrayRequest(events.toArray(new EventRequest[events.size()])));

                // True only when the response body is present and its "ok" entry is true. For
                // example, a body {"ok": true} gives true and a null body gives false.
                return (response.response != null
                        && ((Boolean) ((HashMap) response.response).get("ok")).booleanValue())
                        ? true : false;
            }
        };

        synchronized (InternalEventHandler.class) {
            // Reset before executing because the failure callback leaves this field unchanged, so
            // a failed request yields REJECT.
            result = GuarantySendIntentService.SendHandler.Result.REJECT;
            JsonHttpService.execute(request, this);

            // Blocks until one of the request listener callbacks wakes this thread.
            try {
                // wait releases the class monitor, which lets the callbacks enter their
                // synchronized blocks. An interrupt ends the wait and returns whatever result
                // holds at that moment.
                InternalEventHandler.class.wait();
            } catch (InterruptedException ignored) {
            }

            return result;
        }
    }

    @Override
    public int getUid() {
        return 0;
    }

    @Override
    public void onRequestFailure(SpiceException e) {
        synchronized (InternalEventHandler.class) {
            // A failure only wakes the waiter; result keeps the REJECT that handle set.
            InternalEventHandler.class.notifyAll();
        }
    }

    @Override
    public void onRequestSuccess(Boolean aBoolean) {
        synchronized (InternalEventHandler.class) {
            result = GuarantySendIntentService.SendHandler.Result.COMMIT;
            InternalEventHandler.class.notifyAll();
        }
    }
}
