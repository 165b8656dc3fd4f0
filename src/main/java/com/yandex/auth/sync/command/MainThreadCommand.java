/*
 * Posts an account-manager sync to the main thread's looper; execute returns at once, and
 * MainThreadRunnable does the work later using this command's context.
 */
package com.yandex.auth.sync.command;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yandex.auth.util.AppContext;

public final class MainThreadCommand extends Command {
    /**
     * Package-private so MainThreadRunnable can read it.
     */
    Context context;

    MainThreadCommand(final String action) {
        super(action);
        context = AppContext.getContext();
    }

    @Override
    public final void execute() {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new MainThreadRunnable(this));
    }
}
