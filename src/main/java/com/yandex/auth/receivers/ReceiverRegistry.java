/*
 * Registers each receiver with a filter built from its actions and optional data scheme, and
 * records it so it can be unregistered later.
 */
package com.yandex.auth.receivers;

import android.content.Context;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * The receivers a service registered, so it can unregister them.
 */
public final class ReceiverRegistry {
    public final List<AuthenticationServiceReceiver> registeredReceivers = new ArrayList<>();

    public void register(Context context, AuthenticationServiceReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        for (String action : receiver.getActions()) {
            filter.addAction(action);
        }
        // Once a scheme is set, Android matches only intents whose data has that scheme; intents
        // without data no longer match.
        if (receiver.getReceiverName() != null) {
            filter.addDataScheme(receiver.getReceiverName());
        }
        context.registerReceiver(receiver, filter);
        // Added only after registerReceiver returns, so a failed registration is not recorded; a
        // receiver registered twice is listed twice.
        registeredReceivers.add(receiver);
    }
}
