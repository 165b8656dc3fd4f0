/*
 * Android service behind account authentication. On creation it builds an Authenticator, starts
 * itself as a started service and registers package and account-change receivers. Binding returns
 * either a remote-authentication binder or the Authenticator's binder, chosen by the intent
 * action. On destruction every receiver kept in the registry is unregistered and the list cleared.
 */
package com.yandex.auth;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;

import com.yandex.auth.authenticator.Authenticator;
import com.yandex.auth.receivers.AccountChangedReceiver;
import com.yandex.auth.receivers.AuthenticationServiceReceiver;
import com.yandex.auth.receivers.PackageActionReceiver;
import com.yandex.auth.receivers.ReceiverRegistry;
import com.yandex.auth.sync.AccountTypePackageResolver;
import com.yandex.auth.util.CommonUtils;

public class AuthenticationService extends Service {
    static {
        CommonUtils.getClassTag(AuthenticationService.class);
    }

    protected final Handler handler = new Handler();
    private ReceiverRegistry receivers = new ReceiverRegistry();
    private RemoteAuthenticationStub remoteBinder = new ServiceBinder(this);
    private Authenticator authenticator;

    @Override
    public void onCreate() {
        super.onCreate();
        new StringBuilder("package: ").append(getPackageName()).append("; uid: ").append(getAppUid());
        authenticator = new Authenticator(this);

        // Starting itself keeps the service running after clients unbind, until it is stopped, not
        // only while bound.
        Intent intent = new Intent(this, getClass());
        new StringBuilder("Start startService() with intent: ").append(intent);
        startService(intent);

        receivers.register(this, new PackageActionReceiver());
        receivers.register(this, new AccountChangedReceiver());

        AccountTypePackageResolver resolver = new AccountTypePackageResolver(this);
        new StringBuilder("Finish onCreate(), getMaster = ").append(resolver.findPackage());
    }

    /**
     * Looks up this package's own uid; a missing own package is turned into an AssertionError and
     * not handled.
     */
    private int getAppUid() {
        try {
            PackageInfo pkgInfo = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            return pkgInfo.applicationInfo.uid;
        } catch (PackageManager.NameNotFoundException e) {
            // can not happen
            throw new AssertionError(e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        new StringBuilder("Start onBind() with intent: ").append(intent);
        // Only this exact action gets the remote binder; any other action, or none, gets the
        // Authenticator's binder.
        if ("com.yandex.accounts.RemoteAuthenticationService".equals(
                intent.getAction())) {
            return remoteBinder;
        } else {
            return authenticator.getIBinder();
        }
    }

    @Override
    public void onDestroy() {
        // Receivers are unregistered from this service, then the list is emptied so none is
        // unregistered twice.
        for (AuthenticationServiceReceiver receiver : receivers.registeredReceivers) {
            unregisterReceiver(receiver);
        }
        receivers.registeredReceivers.clear();
        new StringBuilder("Finish onDestroy() with package: ").append(getPackageName())
                .append("; uid: ").append(getAppUid());
        super.onDestroy();
    }

}
