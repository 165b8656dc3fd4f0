/*
 * Process-wide holder of one connection to a RemoteAuthenticationService, through which an
 * accounts app can drive social login via this process. bind registers the caller with
 * SocialAuthRegistry, resolves which app hosts the service and binds to it.
 * RemoteServiceConnection then fills remotePackage and remoteService, which RemoteResultForwarder
 * reads. callerPackage routes results back to the listener registered under it.
 */
package com.yandex.auth.social;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.yandex.auth.AuthenticationService;
import com.yandex.auth.RemoteAuthenticationService;
import com.yandex.auth.sync.AccountTypePackageResolver;
import com.yandex.auth.util.CommonUtils;

public class RemoteServiceBinder {
    static final String TAG = CommonUtils.getClassTag(RemoteServiceBinder.class);

    String callerPackage;
    String remotePackage;
    RemoteAuthenticationService remoteService;

    private ServiceConnection connection;

    private static volatile RemoteServiceBinder instance;
    private static Object instanceLock = new Object();

    /**
     * Double-checked locking on a volatile field, so concurrent first calls create only one
     * instance.
     */
    public static RemoteServiceBinder getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new RemoteServiceBinder();
                }
            }
        }
        return instance;
    }

    public final boolean bind(Context context, String callerPackage) {
        SocialAuthRegistry.register(callerPackage);

        AccountTypePackageResolver typeResolver = new AccountTypePackageResolver(context);
        String action = "com.yandex.accounts.RemoteAuthenticationService";
        Intent intent = typeResolver.buildServiceIntent(context, action);
        // With no resolved service, falls back to this app's own AuthenticationService. An intent
        // with only a component set has no package, so bindToPkg below is null.
        if (intent == null) {
            intent = new Intent(action);
            intent.setComponent(new ComponentName(context, AuthenticationService.class));
        }

        String bindToPkg = intent.getPackage();
        // Already connected to the same package: keep that binding. Connected to another one:
        // unbind first, so at most one connection is held.
        if (remoteService != null) {
            if (remotePackage.equals(bindToPkg)) return true;

            if (connection != null) {
                context.unbindService(connection);
                remoteService = null;
                connection = null;
                remotePackage = null;
            }
        }

        this.callerPackage = callerPackage;

        boolean bound;
        // The service belongs to the caller itself, or no package is known, so nothing is bound
        // and true is returned. remoteService stays null, and RemoteResultForwarder then notifies
        // only the local registry.
        if (bindToPkg == null || bindToPkg.equals(callerPackage)) {
            bound = true;
        } else {
            bound = false;
            try {
                connection = new RemoteServiceConnection(this);
                bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            } catch (SecurityException e) {
                // A bind that the system refuses is reported as false.
                bound = false;
            }
        }
        return bound;
    }

    protected final String resolvePackage(ComponentName name) {
        return name == null || name.getPackageName() == null?
                callerPackage :
                name.getPackageName();
    }
}
