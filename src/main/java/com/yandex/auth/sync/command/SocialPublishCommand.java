/*
 * Binds the RemoteServiceBinder singleton using the application context and this app's own package
 * name; the action is null.
 */
package com.yandex.auth.sync.command;

import android.content.Context;

import com.yandex.auth.social.RemoteServiceBinder;
import com.yandex.auth.util.AppContext;

public final class SocialPublishCommand extends Command {

    public SocialPublishCommand() {
        super(null);
    }

    @Override
    public final void execute() {
        final Context context = AppContext.getContext();
        RemoteServiceBinder.getInstance().bind(context, context.getPackageName());
    }
}
