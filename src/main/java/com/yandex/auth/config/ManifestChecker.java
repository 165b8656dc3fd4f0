/*
 * Verifies that this app's manifest declares what the account manager relies on, by asking
 * PackageManager about permissions, components, intent filters, providers and services. check() is
 * a one-shot static test run at start; the instance methods serve a fuller verification and share
 * one failed flag. Every problem goes through reportError, which sets the flag and then, depending
 * on debugApp, throws IllegalStateException or only logs. So in a debug build the first problem
 * stops all checking, while a release build logs every problem and carries on.
 */
package com.yandex.auth.config;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.util.Log;

import com.yandex.auth.Consts$Manifest$Component;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Checks the app's manifest for what the account manager needs. check() is run at start and gates
 * it; ManifestVerifier runs the full set of checks in the background. Each problem is reported: a
 * debuggable app (or a debug config) gets an IllegalStateException, a release app a log line.
 */
public final class ManifestChecker {
    private static final String TAG = "ManifestChecker";

    /**
     * Both must be requested for check() to pass; a missing one is reported and checking goes on.
     */
    public static final String[] INTERNET_PERMISSIONS = {
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE
    };

    public static final String[] ACCOUNT_PERMISSIONS = {
            Manifest.permission.GET_ACCOUNTS,
            "android.permission.MANAGE_ACCOUNTS",
            "android.permission.AUTHENTICATE_ACCOUNTS",
            "android.permission.USE_CREDENTIALS"
    };

    public final Context context;
    public final String packageName;
    /**
     * Decides between throwing and logging for every report, and selects the debug backup
     * permission.
     */
    public final boolean debugApp;
    /**
     * Set by any reportError and never cleared, so one instance records whether any check so far
     * has failed.
     */
    private boolean failed;

    public ManifestChecker(Context context, ClientConfig config) {
        // Here debug comes from the client config, whereas check() reads the debuggable flag of
        // the application info; the two can differ.
        this(context, config.isDebugApp());
    }

    private ManifestChecker(Context context, boolean debugApp) {
        this.context = context;
        // check() returns before any use when the context is null, so its instance always has a
        // package name.
        this.packageName = context != null ? context.getPackageName() : null;
        this.debugApp = debugApp;
    }

    /**
     * The start-up check: INTERNET and ACCESS_NETWORK_STATE used; AuthenticatorActivity declared and
     * answering com.yandex.intent.ADD_ACCOUNT in category DEFAULT; AccountListActivity declared; an
     * account provider of this package with authority "com.yandex.auth." + package name and a
     * com.yandex.permission.READ_CREDENTIALS read permission. Returns false if any is missing.
     */
    public static boolean check(Context context) {
        if (context == null) {
            return false;
        }
        // FLAG_DEBUGGABLE, not the client config, decides whether problems throw in this start-up
        // check.
        boolean debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        ManifestChecker v = new ManifestChecker(context, debuggable);
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            // GET_PERMISSIONS fills requestedPermissions, which usesPermission reads.
            packageInfo = pm.getPackageInfo(v.packageName, PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            // In a debuggable app this throws; otherwise it logs and the check fails at once.
            reportFailure(debuggable, "AM verification error: ", e);
            return false;
        }
        for (String perm : INTERNET_PERMISSIONS) {
            if (!usesPermission(packageInfo, perm)) {
                v.reportError(format("AM verification error: Permission %s is not used in manifest. It is needed for %s",
                        perm, "internet communication to get tokens, authorize users etc."));
            }
        }
        // The authenticator activity is required to be exported and the account list activity to
        // be not exported; the authenticator must also answer the add-account intent with the
        // default category.
        v.checkComponent(pm, Consts$Manifest$Component.AUTHENTICATOR_ACTIVITY, "authenticate users.",
                ManifestSlots.ACTIVITY, true);
        // The filter check resolves the intent within this package and looks for the authenticator
        // activity among the results.
        v.checkRequiredIntentFilter(pm, Consts$Manifest$Component.AUTHENTICATOR_ACTIVITY,
                v.buildIntent("com.yandex.intent.ADD_ACCOUNT", null, Intent.CATEGORY_DEFAULT),
                ManifestSlots.ACTIVITY);
        v.checkComponent(pm, Consts$Manifest$Component.ACCOUNT_LIST_ACTIVITY, "to display list of accounts",
                ManifestSlots.ACTIVITY, false);
        String authority = Consts$Manifest$Component.EXTERNAL_ACCOUNT_PROVIDER_AUTHORITY_PREFIX + v.packageName;
        // resolveContentProvider can find a provider of any app; the package comparison rejects
        // one that another app declared with this authority.
        ProviderInfo provider = pm.resolveContentProvider(authority, 0);
        if (provider == null || !v.packageName.equals(provider.packageName)) {
            v.reportError(format("AM verification error: Provider with authority %s is not declared in manifest. "
                    + "It is needed to store accounts.", authority));
        } else if (provider.readPermission == null
                || !provider.readPermission.startsWith("com.yandex.permission.READ_CREDENTIALS")) {
            // startsWith accepts the release permission name and any longer name beginning with
            // it, so the debug variant passes too; the message names getBackupPermission() for
            // this build.
            v.reportError(format("AM verification error: Provider %s must have readPermission %s",
                    provider.name, v.getBackupPermission()));
        }
        // Reached with problems only in a release app, since a debuggable app throws at the first
        // one; false means at least one problem was logged.
        return !v.failed;
    }

    /**
     * True if the current call stack passes through cls.method.
     */
    public static boolean isCalledFrom(String cls, String method) {
        // A null class gives false; the method name must not be null whenever a frame of that
        // class is on the stack.
        if (cls == null) {
            return false;
        }
        for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
            if (cls.equals(element.getClassName()) && method.equals(element.getMethodName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean usesPermission(PackageInfo packageInfo, String permission) {
        // requestedPermissions is null when the package info was fetched without GET_PERMISSIONS
        // or the app requests none; both count as not used.
        if (packageInfo.requestedPermissions != null) {
            for (String requested : packageInfo.requestedPermissions) {
                if (permission.equals(requested)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Matches permissions the app itself defines, as opposed to those it requests; null entries
     * are skipped.
     */
    public static boolean declaresPermission(PackageInfo packageInfo, String permission) {
        if (packageInfo.permissions != null) {
            for (PermissionInfo declared : packageInfo.permissions) {
                if (declared != null && permission.equals(declared.name)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String format(String format, Object... args) {
        // Locale.US keeps messages the same whatever the device locale, so numbers are never
        // written with local digits.
        return String.format(Locale.US, format, args);
    }

    /**
     * Throws IllegalStateException in a debug app, logs otherwise.
     */
    public static void reportFailure(boolean debugApp, String message, Exception e) {
        // The throw carries the exception as its cause; reportError passes null.
        if (debugApp) {
            throw new IllegalStateException(message, e);
        }
        Log.e(TAG, message, e);
    }

    public void reportError(String message) {
        // The flag is set before reporting, because in a debug app reporting throws and nothing
        // after it runs.
        failed = true;
        reportFailure(debugApp, message, null);
    }

    /**
     * The permission guarding account data for this build type.
     */
    public String getBackupPermission() {
        return debugApp ? "com.yandex.permission.READ_CREDENTIALS_DEBUG" : "com.yandex.permission.READ_CREDENTIALS";
    }

    /**
     * The provider must be exported, be an AccountProvider and be guarded by the backup permission;
     * null means none was found.
     */
    public void checkProvider(ProviderInfo info) {
        if (info == null) {
            reportError(format("AM verification error: Provider %s is not declared in manifest. It is needed for %s",
                    Consts$Manifest$Component.ACCOUNT_PROVIDER, "accounts storage and backup."));
            return;
        }
        // Each failing condition is reported on its own, so one provider can produce up to three
        // reports in a release app.
        if (!info.exported) {
            reportError(format("AM verification error: Provider %s must be exported.", info.name));
        }
        // Unlike check(), the permission must equal the one for this build exactly, so a release
        // app using the debug permission fails.
        if (!getBackupPermission().equals(info.readPermission)) {
            reportError(format("AM verification error: Provider %s must have readPermission %s",
                    info.name, getBackupPermission()));
        }
        // The class is loaded in this process and its superclass chain compared by name; a class
        // that cannot be loaded counts as not extending.
        if (!extendsClass(info.name, Consts$Manifest$Component.ACCOUNT_PROVIDER)) {
            reportError(format("AM verification error: Provider %s must extend %s",
                    info.name, Consts$Manifest$Component.ACCOUNT_PROVIDER));
        }
    }

    /**
     * The service must be AuthenticationService, exported, with the account authenticator meta-data;
     * null means none was found.
     */
    public void checkAuthenticatorService(PackageManager pm, ResolveInfo resolveInfo) {
        if (resolveInfo == null || resolveInfo.serviceInfo == null) {
            reportError(format("AM verification error: Service %s with action %s is not declared in manifest.",
                    Consts$Manifest$Component.AUTHENTICATION_SERVICE, "com.yandex.accounts.AccountAuthenticator"));
            return;
        }
        ServiceInfo serviceInfo = resolveInfo.serviceInfo;
        // A wrong name is reported, but the remaining checks still run against the service that
        // was found.
        if (!Consts$Manifest$Component.AUTHENTICATION_SERVICE.equals(serviceInfo.name)) {
            reportError(format("AM verification error: Unexpected AM service %s, expected %s",
                    serviceInfo.name, Consts$Manifest$Component.AUTHENTICATION_SERVICE));
        }
        if (!serviceInfo.exported) {
            reportError(format("AM verification error: Service %s must be exported.", serviceInfo.name));
        }
        // The service must also be found by PackageManager for the platform authenticator action
        // within this package.
        checkRequiredIntentFilter(pm, serviceInfo.name,
                buildIntent("android.accounts.AccountAuthenticator", null, null), ManifestSlots.SERVICE);
        try {
            // The service info is fetched again with GET_META_DATA because the resolved info
            // passed in may not carry meta-data.
            ServiceInfo withMeta = pm.getServiceInfo(new ComponentName(serviceInfo.packageName, serviceInfo.name),
                    PackageManager.GET_META_DATA);
            if (withMeta.metaData == null || !withMeta.metaData.containsKey("android.accounts.AccountAuthenticator")) {
                reportError(format("AM verification error: Service %s has no android.accounts.AccountAuthenticator meta-data.",
                        serviceInfo.name));
            }
        } catch (PackageManager.NameNotFoundException e) {
            reportError(format("AM verification error: Service %s is not found.", serviceInfo.name));
        }
    }

    /**
     * Reports a component of the given slot that is missing or whose exported flag differs.
     */
    public ComponentName checkComponent(PackageManager pm, String className, String purpose, int slot,
                                        boolean exported) {
        // The component is always named in this package, so a class of the same name in another
        // app does not satisfy the check.
        ComponentName name = new ComponentName(packageName, className);
        // Disabled components are still found, so being disabled is not reported.
        ComponentInfo info = findComponent(pm, name, slot);
        if (info == null) {
            reportError(format("AM verification error: Component %s is not declared in manifest. It is needed for %s",
                    className, purpose));
        } else if (info.exported != exported) {
            // The exported flag must match in both directions: exported where not-exported is
            // required is also an error.
            reportError(format("AM verification error: Component %s must have android:exported=\"%s\".",
                    className, exported));
        }
        // The name is returned whether or not the component exists.
        return name;
    }

    /**
     * As checkComponent, and the component must be guarded by the permission.
     */
    public ComponentName checkProtectedComponent(PackageManager pm, String className, String purpose, int slot,
                                                 boolean exported, String permission) {
        ComponentName name = checkComponent(pm, className, purpose, slot, exported);
        // Looked up again because checkComponent returns only the name; a missing component was
        // already reported and skips the permission test below.
        ComponentInfo info = findComponent(pm, name, slot);
        // Receivers come back as ActivityInfo, so they take the second branch.
        String actual = info instanceof ServiceInfo ? ((ServiceInfo) info).permission
                : info instanceof android.content.pm.ActivityInfo ? ((android.content.pm.ActivityInfo) info).permission
                : null;
        // A component without a permission has a null value here and is reported.
        if (info != null && !permission.equals(actual)) {
            reportError(format("AM verification error: Component %s must have android:permission=\"%s\".",
                    className, permission));
        }
        return name;
    }

    /**
     * Reports when whether the component answers the intent differs from expected.
     */
    public void checkIntentFilter(PackageManager pm, String className, Intent intent, int slot, boolean expected) {
        // Works both ways: with expected false, a component that answers the intent is the error.
        if (answers(pm, className, intent, slot) != expected) {
            reportError(format(expected
                            ? "AM verification error: Component %s must have an intent filter for %s"
                            : "AM verification error: Component %s must not have an intent filter for %s",
                    className, intent));
        }
    }

    public void checkRequiredIntentFilter(PackageManager pm, String className, Intent intent, int slot) {
        checkIntentFilter(pm, className, intent, slot, true);
    }

    /**
     * Data is parsed as a Uri and the category added only when given, so null arguments leave the
     * intent with just its action.
     */
    public Intent buildIntent(String action, String data, String category) {
        Intent intent = new Intent(action);
        if (data != null) {
            intent.setData(Uri.parse(data));
        }
        if (category != null) {
            intent.addCategory(category);
        }
        return intent;
    }

    private boolean answers(PackageManager pm, String className, Intent intent, int slot) {
        // setPackage limits resolution to this app, so filters in other apps cannot satisfy the
        // check; the copy leaves the caller's intent unchanged.
        Intent query = new Intent(intent).setPackage(packageName);
        List<ResolveInfo> found;
        if (slot == ManifestSlots.ACTIVITY) {
            found = pm.queryIntentActivities(query, 0);
        } else if (slot == ManifestSlots.SERVICE) {
            found = pm.queryIntentServices(query, 0);
        } else {
            // Any slot other than activity or service is treated as a broadcast receiver.
            found = pm.queryBroadcastReceivers(query, 0);
        }
        // An absent list is treated as no match.
        if (found == null) {
            found = Collections.emptyList();
        }
        for (ResolveInfo info : found) {
            // Activities and receivers resolve with activityInfo, services with serviceInfo; only
            // the class name is compared.
            ComponentInfo component = info.activityInfo != null ? info.activityInfo : info.serviceInfo;
            if (component != null && className.equals(component.name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same slot rule as answers: anything but activity or service is looked up as a receiver; a
     * missing component gives null.
     */
    private static ComponentInfo findComponent(PackageManager pm, ComponentName name, int slot) {
        try {
            if (slot == ManifestSlots.ACTIVITY) {
                return pm.getActivityInfo(name, PackageManager.GET_DISABLED_COMPONENTS);
            } else if (slot == ManifestSlots.SERVICE) {
                return pm.getServiceInfo(name, PackageManager.GET_DISABLED_COMPONENTS);
            } else {
                return pm.getReceiverInfo(name, PackageManager.GET_DISABLED_COMPONENTS);
            }
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static boolean extendsClass(String className, String baseName) {
        // Class.forName also initialises the class, running its static initialisers in this
        // process.
        try {
            // The walk starts at the class itself, so a baseName equal to className matches; it
            // ends after Object, whose superclass is null.
            for (Class<?> c = Class.forName(className); c != null; c = c.getSuperclass()) {
                if (c.getName().equals(baseName)) {
                    return true;
                }
            }
        } catch (ClassNotFoundException e) {
            // not in this app
        }
        return false;
    }
}
