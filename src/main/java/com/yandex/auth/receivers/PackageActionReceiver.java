/*
 * When shouldHandle's signature check passes, rebroadcasts package-added and package-changed
 * intents as the library's own AM package actions, keeping the same data URI. For an added package
 * it also wakes the AM provider in that package. actionMap serves both as the list of handled
 * actions and as the table that translates them.
 */
package com.yandex.auth.receivers;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.yandex.auth.AuthHelper;
import com.yandex.auth.sync.AmDetector;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Rebroadcasts package added/changed intents under the corresponding AM package actions.
 */
public class PackageActionReceiver extends AuthenticationServiceReceiver {

    /**
     * Keys are the system package actions this receiver handles; values are the actions sent out
     * in their place.
     */
    private final Map<String, String> actionMap;

    public PackageActionReceiver() {
        actionMap = new HashMap<>();
        actionMap.put(Intent.ACTION_PACKAGE_ADDED, "com.yandex.auth.action.AM_PACKAGE_ADDED");
        actionMap.put(Intent.ACTION_PACKAGE_CHANGED, "com.yandex.auth.action.AM_PACKAGE_CHANGED");
    }

    @Override
    public final boolean shouldHandle(Context context, Intent intent) {
        return AuthHelper.hasMatchingSignature(context, intent, false);
    }

    @Override
    public final void onProcess(Context context, Intent intent) {
        final String originalAction = intent.getAction();
        final String mappedAmAction = actionMap.get(originalAction);

        new StringBuilder("onProcess intent ").append(originalAction).append(" mapped AM action is ").append(mappedAmAction);

        // The result is null only for an action outside the map, and then nothing is rebroadcast.
        if (mappedAmAction != null) {
            // Reuses the original data URI, so receivers of the new action can tell which package
            // changed.
            final Intent newIntent = new Intent(mappedAmAction, intent.getData());
            context.sendBroadcast(newIntent);
            new StringBuilder("Sent broadcast with intent: ").append(newIntent.toString());
        }

        if (originalAction.equals(Intent.ACTION_PACKAGE_ADDED)) {
            // The scheme-specific part of a package URI is the package name:
            // package:com.example.app gives com.example.app.
            AmDetector.wakeUpAmProvider(context, intent.getData().getSchemeSpecificPart());
        }
    }

    @Override
    @NonNull
    public final Collection<String> getActions() {
        // Returns the map's key set, so the declared actions are exactly the two map keys.
        return actionMap.keySet();
    }

    @Override
    public final String getReceiverName() {
        return "package";
    }
}
