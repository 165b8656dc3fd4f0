/*
 * Prepares the application for the test run before the app's own startup code runs. It starts the
 * local API, promo and sign-in servers through AppHost, gives the package a signing certificate
 * and registers the authenticators. It then makes bindService answer the JsonHttpService intent
 * and the promo service intent with the binder of the instance that AppHost.service supplies. The
 * JSON binding is registered before super.onCreate and the promo binding after it. Any bind made
 * during the parent's onCreate therefore finds only the JSON service answered.
 */
package com.yandex.mobile.job.host;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.yandex.mobile.job.LazyApplication;
import com.yandex.mobile.job.network.JsonHttpService;
import com.yandex.mobile.job.utils.AppHelper;
import com.yandex.promolib.service.YPLService;
import com.yandex.promolib.util.ServiceFinder;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Collections;

/**
 * The device's part around the app's own Application: the stand-in servers run, and services that
 * the app binds are created and handed to it, as Android does for a bound service of the app's own
 * package.
 */
public class HostApplication extends LazyApplication {

    @Override
    public void onCreate() {
        // Checked failures from a server start or from reading the certificate are rethrown
        // unchecked, so onCreate fails and the run stops rather than going on without its servers.
        try {
            AppHost.startJobApi();
            AppHost.startPromo();
            AppHost.startSignIn();
            signPackage();
            AppHost.registerAuthenticators(this);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // As on a device, a crash reaches a default handler: here it fails the run.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> AppHost.crash(error));
        AppHelper.init(this);
        ShadowApplication shadow = Shadow.extract(this);
        Intent api = new Intent(this, JsonHttpService.class);
        // The same explicit intent is both the key that bindService matches and the source of the
        // reported component; the binder is the one returned by AppHost's instance of the service.
        shadow.setComponentNameAndServiceForBindServiceForIntent(api,
                api.getComponent(), AppHost.service(JsonHttpService.class).onBind(api));
        super.onCreate();
        Intent promo = ServiceFinder.createServiceIntent(this);
        shadow.setComponentNameAndServiceForBindServiceForIntent(promo,
                new ComponentName(this, YPLService.class), AppHost.service(YPLService.class).onBind(promo));
        // The bound promo service runs, so the activity manager lists it, as the library checks.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(this, YPLService.class);
        running.process = getPackageName() + ":yandexplib";
        ShadowActivityManager manager = Shadow.extract(getSystemService(ACTIVITY_SERVICE));
        // setServices replaces the whole list, so this single entry is the only running service
        // the shadow manager reports.
        manager.setServices(Collections.singletonList(running));
    }

    /**
     * As a device does, the package manager gives the installed app's signing certificate: here a
     * test certificate that startSignIn made.
     */
    private void signPackage() throws java.io.IOException {
        // A PEM file is base64 text between armor lines, so reading it as US-ASCII loses nothing.
        String pem = new String(Files.readAllBytes(Paths.get("target/certs/foreign.pem")), "US-ASCII");
        // The regex removes armor lines such as "-----BEGIN CERTIFICATE-----" and "-----END
        // CERTIFICATE-----", and the MIME decoder skips the line breaks left in the body, leaving
        // the DER bytes.
        byte[] der = Base64.getMimeDecoder().decode(pem.replaceAll("-----[A-Z ]+-----", ""));
        ShadowPackageManager packages = Shadow.extract(getPackageManager());
        // The mutable info is the one the shadow package manager stores, so setting its signatures
        // changes what later package lookups report.
        PackageInfo info = packages.getInternalMutablePackageInfo(getPackageName());
        info.signatures = new Signature[] {new Signature(der)};
    }
}
