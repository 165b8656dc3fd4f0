/*
 * A Runnable that starts one service from its stored intent and context when run, letting
 * BackupBroadcaster delay the start through a Handler.
 */
package com.yandex.auth.sync;

import android.content.Context;
import android.content.Intent;

/* package */final class ServiceStarter implements Runnable {
    private Context context;
    private Intent intent;

    /* package */ServiceStarter(Intent intent, Context context) {
        this.intent = intent;
        this.context = context;
    }

    @Override
    public final void run() {
        new StringBuilder("Start service: ").append(this.intent);
        this.context.startService(this.intent);
    }
}
