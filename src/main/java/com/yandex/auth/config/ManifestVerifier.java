/*
 * Checks at runtime that the host app's classpath and manifest hold what the account library
 * needs, sending each problem to ManifestChecker.reportError. execute runs as a Command. It first
 * looks for a required class, then reads the app's PackageInfo with permissions. From that it
 * checks, in order, the install location, credential permissions against the debug flag, the
 * version meta-data and the counts of providers and authenticator services. It then checks the
 * required components and intent filters, and finally the declared and used permissions. A missing
 * package or a NullPointerException anywhere in those steps goes to reportFailure instead.
 */
package com.yandex.auth.config;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.yandex.auth.AuthHelper;
import com.yandex.auth.sync.AmDetector;
import com.yandex.auth.sync.command.Command;
import com.yandex.auth.util.AppContext;
import com.yandex.auth.util.CommonUtils;

import java.util.Collection;
import java.util.Locale;

public class ManifestVerifier extends Command {

    private static final String TAG = CommonUtils.getClassTag(ManifestVerifier.class);
    /**
     * Handed to ManifestChecker in execute, whose context, packageName and debugApp fields then
     * drive every check.
     */
    private final ClientConfig config;

    public ManifestVerifier(@NonNull ClientConfig config) {
        super(TAG);
        this.config = config;
    }

    @Override
    public final void execute() {
        // The context comes from the AppContext singleton. When it is null, only the classpath
        // check below runs and every manifest check is skipped.
        ManifestChecker v = new ManifestChecker(AppContext.getInstance(), config);
        final String CONFIG_DATA_CLASS = "com.yandex.auth.ConfigData";
        // The class is looked up by its name string through AuthHelper.isClassPresent, which does
        // not depend on the manifest, so it runs even when the context is null.
        if (!AuthHelper.isClassPresent(CONFIG_DATA_CLASS)) {
            v.reportError(String.format("AM verification error: Can't find class %s in classpath. " +
                    "It is needed to pass across AM instances. " +
                    "Make sure that you have following line in your proguard-project.txt: " +
                    "%n -keep class com.yandex.auth.** { ; }", CONFIG_DATA_CLASS));
        }
        try {
            if (v.context != null) {
                PackageManager packageManager = v.context.getPackageManager();

                // GET_PERMISSIONS makes PackageInfo carry both requested and declared permissions,
                // which the usesPermission and declaresPermission checks further down read. An
                // unknown package throws NameNotFoundException, handled by the catch at the end of
                // execute.
                PackageInfo packageInfo = packageManager.getPackageInfo(v.packageName, PackageManager.GET_PERMISSIONS);

                try {
                    // Only INTERNAL_ONLY passes; auto, preferExternal and an unspecified location
                    // are all reported.
                    if (packageInfo.installLocation != PackageInfo.INSTALL_LOCATION_INTERNAL_ONLY) {
                        v.reportError("AM verification error: 'android:installLocation' must be set to 'internalOnly'.");
                    }
                } catch (IllegalStateException ex)  {
                    throw ex;
                } catch (Exception ex) {}

                boolean devPermissionsPresent = ManifestChecker.usesPermission(packageInfo, "com.yandex.permission.READ_CREDENTIALS_DEBUG");
                boolean releasePermissionsPresent = ManifestChecker.usesPermission(packageInfo, "com.yandex.permission.READ_CREDENTIALS");
                // Either read-credentials permission satisfies this first check. The two checks
                // below then ask for the one that matches the build type.
                if (!devPermissionsPresent && !releasePermissionsPresent) {
                    v.reportError(String.format("AM verification error: Permission %s is not used in manifest. It is needed for %s",
                                    "com.yandex.permission.READ_CREDENTIALS",
                                    "secure communication between account providers for backup."));
                }

                // Example: a debug app with only the release permission passes the check above but
                // is reported here. A release app holding both permissions passes all three
                // checks.
                if (v.debugApp && !devPermissionsPresent) {
                    v.reportError("Can't find debug permission in debug application. " +
                                    "AM verification error: It seems that build type of application (release/debug) doesn't match " +
                                    "declared permissions in AndroidManifest.xml for AccountManager.");
                }

                if (!v.debugApp && !releasePermissionsPresent) {
                    v.reportError("Can't find release permission in release application. " +
                                    "AM verification error: It seems that build type of application (release/debug) doesn't match " +
                                    "declared permissions in AndroidManifest.xml for AccountManager.");
                }

                // check am version
                float amVersion = AmDetector.getAmVersion(packageManager, v.packageName);
                // Parsed from a string literal. The 0.001 tolerance below lets float rounding of
                // the manifest value still count as a match.
                float targetAmVersion = Float.valueOf("473.3464");
                // A value below 1 is taken to mean the meta-data tag is absent, so the message
                // asks for the tag to be added rather than corrected.
                if (amVersion < 1.f) {
                    v.reportError(ManifestChecker.format("AM verification error: Add into manifest " +
                                    "<meta-data android:name=\"com.yandex.auth.VERSION\" android:value=\"%s\" />",
                            targetAmVersion));
                } else if (Math.abs(amVersion - targetAmVersion) > 0.001f) {
                    v.reportError(ManifestChecker.format("AM verification error: Wrong meta data value, " +
                                    "got %s, but expected is %s ",
                            amVersion,
                            targetAmVersion));
                }

                // check provider
                Collection<ProviderInfo> providers = AmDetector.getAmProviders(packageManager, v.packageName);

                // More than one provider is reported as a count. With none, checkProvider gets
                // null so it can report the missing declaration, and the loop below does nothing.
                // Otherwise the loop checks each provider found.
                if (providers.size() > 1) {
                    v.reportError(String.format(Locale.US, "AM verification error: Expected 1 AM provider, " +
                            "but detected %d: [%s]", providers.size(), providers));
                } else if (providers.isEmpty()) {
                    v.checkProvider(null); // missing
                }

                for (ProviderInfo pi : providers) {
                    v.checkProvider(pi);
                }

                // check authenticator service
                Collection<ResolveInfo> services = AmDetector.queryAuthenticatorServices(
                        packageManager, v.packageName);

                // Same pattern as the providers: a count error above one, null passed for none,
                // then each resolved service is checked in the loop.
                if (services.size() > 1)  {
                    v.reportError(String.format(Locale.US, "AM verification error: Expected 1 AM service, " +
                            "but detected %d: [%s]", services.size(), services));
                } else if (services.isEmpty()) {
                    v.checkAuthenticatorService(packageManager, null);
                }

                for (ResolveInfo si : services) {
                    v.checkAuthenticatorService(packageManager, si);
                }

                // check BackupAccountsService service
                ComponentName backupService = v.checkComponent(packageManager,
                        "com.yandex.auth.sync.BackupAccountsService",
                        "accounts backup",
                        ManifestSlots.SERVICE, false);

                // Starts true and is cleared only when the backup service's meta-data holds a
                // CONTACTS_STRUCTURE entry. An unknown service (NameNotFoundException) leaves it
                // true, so the contacts error is reported too.
                boolean missingContacts = true;
                try {
                    Bundle metaData = packageManager.getServiceInfo(backupService,
                            PackageManager.GET_META_DATA).metaData;
                    // Only the entry's presence is tested, not the resource it points to.
                    if (metaData != null && metaData.get("android.provider.CONTACTS_STRUCTURE") != null) {
                        missingContacts = false;
                    }
                } catch (PackageManager.NameNotFoundException ex) {
                    // ignore
                }

                if (missingContacts) {
                    v.reportError("AM verification error: " +
                                    "There is no contacts metadata in BackupAccountsService declaration " +
                                    "please copy \n" +
                                    "<meta-data\n" +
                                    "android:name=\"android.provider.CONTACTS_STRUCTURE\"\n" +
                                    "android:resource=\"@xml/contacts\" />\n" +
                                    "to declaration of com.yandex.auth.sync.BackupAccountsService in AndroidManifest.xml");
                }

                // check AccountListActivity
                v.checkComponent(packageManager,
                        "com.yandex.auth.AccountListActivity",
                        "to display list of accounts",
                        ManifestSlots.ACTIVITY, false);

                // check RegistrationFragmentsActivity
                v.checkComponent(packageManager,
                        "com.yandex.auth.reg.RegistrationFragmentsActivity",
                        "users registration",
                        ManifestSlots.ACTIVITY, true);

                // check WebViewActivity
                v.checkComponent(packageManager,
                        "com.yandex.auth.WebViewActivity",
                        "social authorization and displaying license agreement",
                        ManifestSlots.ACTIVITY, false);

                // check SocialBindActivity
                v.checkProtectedComponent(packageManager,
                        "com.yandex.auth.SocialBindActivity",
                        "social accounts binding",
                        ManifestSlots.ACTIVITY, true, v.getBackupPermission());

                // check WebViewActivity http filter
                v.checkIntentFilter(packageManager,
                        "com.yandex.auth.WebViewActivity",
                        v.buildIntent(Intent.ACTION_VIEW, "http://yandex.ru",
                        Intent.CATEGORY_DEFAULT),
                        ManifestSlots.ACTIVITY, false);

                // check WebViewActivity https filter
                v.checkIntentFilter(packageManager,
                        "com.yandex.auth.WebViewActivity",
                        v.buildIntent(Intent.ACTION_VIEW, "https://yandex.ru",
                        Intent.CATEGORY_DEFAULT),
                        ManifestSlots.ACTIVITY, false);


                // check AuthenticatorActivity
                v.checkComponent(packageManager,
                        "com.yandex.auth.AuthenticatorActivity",
                        "authenticate users.",
                        ManifestSlots.ACTIVITY, true);

                // check AuthenticatorActivity add account filter
                v.checkRequiredIntentFilter(packageManager,
                        "com.yandex.auth.AuthenticatorActivity",
                        v.buildIntent("com.yandex.intent.ADD_ACCOUNT", null,
                                Intent.CATEGORY_DEFAULT),
                        ManifestSlots.ACTIVITY);

                // check SystemEventHandler
                v.checkComponent(packageManager,
                        "com.yandex.auth.SystemEventHandler",
                        "reaction to system events",
                        ManifestSlots.RECEIVER, true);

                // check SystemEventHandler filters
                v.checkRequiredIntentFilter(packageManager,
                        "com.yandex.auth.SystemEventHandler",
                        v.buildIntent("com.yandex.accounts.LOGIN_ACCOUNTS_CHANGED", null, null),
                        ManifestSlots.RECEIVER);

                // checkRequiredIntentFilter takes no trailing flag, unlike the checkIntentFilter
                // calls used for the web view and the SMS and connectivity filters.
                v.checkRequiredIntentFilter(packageManager,
                        "com.yandex.auth.SystemEventHandler",
                        v.buildIntent("com.yandex.action.BACKUP_RETAIL", null, null),
                        ManifestSlots.RECEIVER);

                v.checkRequiredIntentFilter(packageManager,
                        "com.yandex.auth.SystemEventHandler",
                        v.buildIntent("com.yandex.action.CLEAR_RETAIL", null, null),
                        ManifestSlots.RECEIVER);

                v.checkRequiredIntentFilter(packageManager,
                        "com.yandex.auth.SystemEventHandler",
                        v.buildIntent(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE, null, null),
                        ManifestSlots.RECEIVER);

                // These three package actions are built with a data string as well as an action
                // and no category, unlike the receiver intents above.
                v.checkRequiredIntentFilter(packageManager,
                        "com.yandex.auth.SystemEventHandler",
                        v.buildIntent("com.yandex.auth.action.AM_PACKAGE_ADDED",
                                "package://com.yandex.auth",
                                null),
                        ManifestSlots.RECEIVER);

                v.checkRequiredIntentFilter(packageManager,
                        "com.yandex.auth.SystemEventHandler",
                        v.buildIntent("com.yandex.auth.action.AM_PACKAGE_CHANGED",
                                "package://com.yandex.auth",
                                null),
                        ManifestSlots.RECEIVER);

                v.checkRequiredIntentFilter(packageManager,
                        "com.yandex.auth.SystemEventHandler",
                        v.buildIntent(Intent.ACTION_PACKAGE_REMOVED,
                                "package://com.yandex.auth",
                                null),
                        ManifestSlots.RECEIVER);

                v.checkIntentFilter(packageManager,
                        "com.yandex.auth.SystemEventHandler",
                        v.buildIntent("android.provider.Telephony.SMS_RECEIVED", null, null),
                        ManifestSlots.RECEIVER, false);

                v.checkIntentFilter(packageManager,
                        "com.yandex.auth.SystemEventHandler",
                        v.buildIntent(ConnectivityManager.CONNECTIVITY_ACTION, null, null),
                        ManifestSlots.RECEIVER, false);

                // The communication permission follows the build type: a debug app is checked
                // against the DEBUG variant.
                String comPermission = v.debugApp ?
                        "com.yandex.permission.AM_COMMUNICATION_DEBUG" :
                        "com.yandex.permission.AM_COMMUNICATION";

                // permission verification
                String v2permission = v.getBackupPermission();
                // The backup permission must be both declared and used. Each is checked
                // separately, so a manifest lacking both gets two errors.
                if (!ManifestChecker.declaresPermission(packageInfo, v2permission)) {
                    v.reportError(String.format("AM verification error: Permission %s is not declared in manifest. It is needed for %s",
                            v2permission,
                            "secure communication between account providers for backup."));
                }

                if (!ManifestChecker.usesPermission(packageInfo, v2permission)) {
                    v.reportError(String.format("AM verification error: Permission %s is not used in manifest. It is needed for %s",
                            v2permission,
                            "secure communication between account providers for backup."));
                }

                // The communication permission is the opposite case. It must be used but not
                // declared, and declaring it is an error in its own right.
                if (ManifestChecker.declaresPermission(packageInfo, comPermission)) {
                    v.reportError(String.format("AM verification error: " +
                                    "There is no need to declare %s. Please remove DECLARATION" +
                                    "(<permission> element) from manifest",
                            comPermission));
                }

                if (!ManifestChecker.usesPermission(packageInfo, comPermission)) {
                    v.reportError(String.format("AM verification error: You should still " +
                            "declare %s to be able to stop old AM.", comPermission));
                }

                // Every entry in INTERNET_PERMISSIONS must be used, and each missing one is
                // reported on its own with the internet reason.
                final String[] internetPerms = ManifestChecker.INTERNET_PERMISSIONS;
                for (int i = 0, length = internetPerms.length; i < length; i++) {
                    String perm = internetPerms[i];
                    if (!ManifestChecker.usesPermission(packageInfo, perm)) {
                        v.reportError(String.format("AM verification error: Permission %s is not used in manifest. It is needed for %s",
                                perm,
                                "internet communication to get tokens, authorize users etc."));
                    }
                }

                // Same per-entry check for ACCOUNT_PERMISSIONS, with the account-manager reason in
                // the message.
                final String[] accPerms = ManifestChecker.ACCOUNT_PERMISSIONS;
                for (int i = 0, length = accPerms.length; i < length; i++) {
                    String perm = accPerms[i];
                    if (!ManifestChecker.usesPermission(packageInfo, perm)) {
                        v.reportError(String.format("AM verification error: Permission %s is not used in manifest. It is needed for %s",
                                perm,
                                "work with system account manager."));
                    }
                }

                return;
            }

        } catch (PackageManager.NameNotFoundException | NullPointerException ex) {
            // Gets the debug flag along with the exception, and the prefix is passed in separately
            // from the exception.
            ManifestChecker.reportFailure(v.debugApp, "AM verification error: ", ex);
        }
    }
}
