/*
 * Adapts blocking calls and RoboSpice requests to RxJava Observables. fromCallable runs the
 * callable on each subscription and either emits its one result and completes, or emits onError.
 * fromSpiceRequest starts the request at once and relays its outcome through a PublishSubject.
 * emptyAfterDelay emits a single null after a delay.
 */
package com.yandex.mobile.job.utils;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.SpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.subjects.PublishSubject;

public abstract class RxHelper {

    public static <T> Observable<T> fromCallableWithErrorLog(final Callable<T> callable) {
        return fromCallable(callable, true);
    }

    public static <T> Observable<T> fromCallable(final Callable<T> callable, final boolean logErrors) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                // The callable is invoked anew for every subscriber, so each subscription repeats
                // the work.
                emitCallableResult(subscriber);
            }

            protected void emitCallableResult(Subscriber<? super T> subscriber) {
                try {
                    // If the callable or the downstream onNext throws, the catch below reports the
                    // throwable through onError.
                    subscriber.onNext(callable.call());
                    subscriber.onCompleted();
                } catch (Throwable e) {
                    if (logErrors) {
                        // Logging goes through L.logException, which forwards to Metrica and
                        // Crashlytics before the error reaches the subscriber.
                        L.logException("exception", e);
                    }
                    subscriber.onError(e);
                }
            }
        });
    }

    public static <T> Observable<T> fromSpiceRequest(final SpiceRequest<T> spiceRequest) {
        // The request is executed before anyone subscribes, and a PublishSubject does not replay
        // earlier events, so callers must subscribe before the request finishes.
        final PublishSubject<T> subject = PublishSubject.create();
        RequestListener<T> listener = new RequestListener<T>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                subject.onError(spiceException);
            }

            @Override
            public void onRequestSuccess(T result) {
                subject.onNext(result);
                subject.onCompleted();
            }
        };

        // AppHelper's shared SpiceManager runs the request, and the listener feeds the subject
        // either one result and completion or one error.
        AppHelper.getSpiceManager().execute(spiceRequest, listener);
        return subject;
    }

    public static <T> Observable<T> emptyAfterDelay(long timeout, TimeUnit unit) {
        // The unchecked cast lets a single null be emitted as any T once the delay has passed.
        return Observable.just((T) null).delay(timeout, unit);
    }

}
