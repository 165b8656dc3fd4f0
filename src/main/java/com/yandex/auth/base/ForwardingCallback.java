/*
 * Relays each of the four ResultCallback events to the public delegate field. While the delegate
 * is null the events are dropped, so the delegate can be replaced or cleared between events while
 * the sender keeps the same callback object.
 */
package com.yandex.auth.base;

import android.support.annotation.Nullable;

public final class ForwardingCallback<T, E> implements ResultCallback<T, E> {
    public ResultCallback<T, E> delegate;

    @Override
    public final void onStart() {
        if (delegate != null) {
            delegate.onStart();
        }
    }

    @Override
    public final void onSuccess(@Nullable final T result) {
        if (delegate != null) {
            delegate.onSuccess(result);
        }
    }


    @Override
    public final void onError(@Nullable final E error) {
        if (delegate != null) {
            delegate.onError(error);
        }
    }

    @Override
    public final void onStop() {
        if (delegate != null) {
            delegate.onStop();
        }
    }
}
