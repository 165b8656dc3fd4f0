/*
 * Adapts a FutureTask to AccountManagerFuture. The callable runs wherever the caller submits this
 * task; on completion done posts the callback to a handler. getResult waits on the task, maps its
 * failures to the three exceptions AccountManagerFuture declares, and also turns a result Bundle
 * carrying KEY_ERROR_CODE into an exception.
 */
package com.yandex.auth.async;

import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * An AccountManagerFuture over a callable, with the platform's rules: the callback is posted to the
 * handler (the main thread when null), and a result bundle carrying an error code is thrown as
 * IOException (network error), OperationCanceledException (canceled) or AuthenticatorException.
 */
public class CallbackAccountFuture<V> extends FutureTask<V> implements AccountManagerFuture<V> {
    private final AccountManagerCallback<V> callback;
    private final Handler handler;

    public CallbackAccountFuture(Context context, AccountManagerCallback<V> callback, Handler handler,
                                 Callable<V> callable) {
        super(callable);
        this.callback = callback;
        // A main-looper handler is made only when there is a callback and no handler; without a
        // callback the field may stay null, and done never uses it then.
        this.handler = handler != null || callback == null ? handler : new Handler(context.getMainLooper());
    }

    @Override
    protected void done() {
        // Posting runs the callback after the task has finished, so it can call getResult without
        // blocking.
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.run(CallbackAccountFuture.this);
                }
            });
        }
    }

    @Override
    public V getResult() throws OperationCanceledException, IOException, AuthenticatorException {
        return internalGetResult(null, null);
    }

    @Override
    public V getResult(long timeout, TimeUnit unit)
            throws OperationCanceledException, IOException, AuthenticatorException {
        return internalGetResult(timeout, unit);
    }

    /**
     * A null timeout means waiting without limit, which is why the timeout is a boxed Long.
     */
    private V internalGetResult(Long timeout, TimeUnit unit)
            throws OperationCanceledException, IOException, AuthenticatorException {
        V result;
        try {
            // A cancellation, timeout or interrupt cancels the task, interrupting it, and surfaces
            // as OperationCanceledException, so a request that timed out cannot be read later.
            result = timeout == null ? get() : get(timeout, unit);
        } catch (CancellationException | TimeoutException | InterruptedException e) {
            cancel(true);
            throw new OperationCanceledException(e);
        } catch (ExecutionException e) {
            // Failures of the callable keep their type when they are one of the declared
            // exceptions or a RuntimeException; anything else, such as another checked exception
            // or an Error, is wrapped in AuthenticatorException.
            Throwable cause = e.getCause();
            if (cause instanceof IOException) throw (IOException) cause;
            if (cause instanceof OperationCanceledException) throw (OperationCanceledException) cause;
            if (cause instanceof AuthenticatorException) throw (AuthenticatorException) cause;
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            throw new AuthenticatorException(cause);
        }
        // A successful run can still fail here: for a Bundle with an error code,
        // ERROR_CODE_NETWORK_ERROR with message m gives IOException(m), ERROR_CODE_CANCELED gives
        // OperationCanceledException, and any other code gives AuthenticatorException.
        if (result instanceof Bundle && ((Bundle) result).containsKey(AccountManager.KEY_ERROR_CODE)) {
            Bundle bundle = (Bundle) result;
            int code = bundle.getInt(AccountManager.KEY_ERROR_CODE);
            String message = bundle.getString(AccountManager.KEY_ERROR_MESSAGE);
            if (code == AccountManager.ERROR_CODE_NETWORK_ERROR) throw new IOException(message);
            if (code == AccountManager.ERROR_CODE_CANCELED) throw new OperationCanceledException(message);
            throw new AuthenticatorException(message);
        }
        return result;
    }
}
