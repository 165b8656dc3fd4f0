/*
 * Base for broadcast receivers: the final onReceive passes each intent through shouldHandle before
 * onProcess. getActions and getReceiverName supply the actions and data scheme that
 * ReceiverRegistry puts into the IntentFilter.
 */
package com.yandex.auth.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Collection;

/**
 * Receiver registered by AuthenticationService for its actions; intents it should handle go to
 * onProcess.
 */
public abstract class AuthenticationServiceReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Intents that fail shouldHandle are dropped silently.
        if (shouldHandle(context, intent)) {
            onProcess(context, intent);
        }
    }

    public abstract boolean shouldHandle(Context context, Intent intent);

    public abstract void onProcess(Context context, Intent intent);

    public abstract Collection<String> getActions();

    /**
     * The data scheme the actions come with (e.g. "package"), or null for none.
     */
    public abstract String getReceiverName();
}
