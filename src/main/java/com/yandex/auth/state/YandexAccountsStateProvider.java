/*
 * Reads account and authenticator-app state from AccountManager and PackageManager for three
 * account types: YANDEX_ACCOUNT, DEBUG_ACCOUNT and OLD_ACCOUNT. Candidate apps are the activities
 * that handle ADD_YANDEX_ACCOUNT_ACTION; they are kept only if they request the read-credentials
 * permission for the type. An app is flagged as master when it owns the authenticator registered
 * for that type, and its library version is read from its own content provider's "/lib" path. The
 * application queries accept only YANDEX_ACCOUNT and DEBUG_ACCOUNT; any other type throws
 * IllegalArgumentException, while the account queries accept any type string.
 */
package com.yandex.auth.state;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.StringDef;
import android.util.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class YandexAccountsStateProvider {

    public static final String YANDEX_ACCOUNT = "com.yandex.passport";
    public static final String OLD_ACCOUNT = "com.yandex";
    public static final String DEBUG_ACCOUNT = "com.yandex.passport.debug";

    public static final float AUTH_LIB_UNKNOWN_VERSION = -1;

    private static final String ADD_YANDEX_ACCOUNT_ACTION = "com.yandex.intent.ADD_ACCOUNT";

    private static final String READ_CREDENTIALS = "com.yandex.permission.READ_CREDENTIALS";
    private static final String READ_CREDENTIALS_DEBUG = "com.yandex.permission.READ_CREDENTIALS_DEBUG";
    private static final String TAG = YandexAccountsStateProvider.class.getSimpleName();

    /**
     * This order sets the order of accounts in getYandexAccounts(Context); the same three types
     * are the ones excluded by getNonYandexAccounts.
     */
    private static final List<String> sAccountTypes = Collections.unmodifiableList(
        Arrays.asList(YANDEX_ACCOUNT, DEBUG_ACCOUNT, OLD_ACCOUNT)
    );

    /**
     * These annotations are checked only at source level, so any string passes at runtime;
     * getAmPackagesByAccountType is what rejects other types.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({YANDEX_ACCOUNT, DEBUG_ACCOUNT})
    public @interface AccountType {
    }

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({READ_CREDENTIALS, READ_CREDENTIALS_DEBUG})
    public @interface ReadCredentials {
    }

    /**
     * get yandex applications, which installed on phone
     *
     * @return list of apps info, which installed on phone
     */
    @NonNull
    public List<ApplicationInfo> getYandexAccountsApplications(@NonNull Context context) {
        // Production apps come first, then debug apps; each half is sorted on its own and the
        // combined list is not sorted again.
        List<ApplicationInfo> result = new ArrayList<>();
        result.addAll(getYandexAccountsApplications(context, YANDEX_ACCOUNT));
        result.addAll(getYandexAccountsApplications(context, DEBUG_ACCOUNT));
        return result;
    }

    /**
     * get yandex applications, which installed on phone
     *
     * @return list of apps info, which installed on phone
     */
    @NonNull
    public List<ApplicationInfo> getYandexAccountsApplications(@NonNull Context context, @AccountType String accountType) {
        // Throws IllegalArgumentException for OLD_ACCOUNT or any type other than YANDEX_ACCOUNT
        // and DEBUG_ACCOUNT.
        List<PackageInfo> listPackageInfo = getAmPackagesByAccountType(context, accountType);

        // Null when no authenticator of this type is registered; then no package is flagged as
        // master.
        String yandexMasterPackage = getYandexMasterPackage(context, accountType);

        PackageManager packageManager = context.getPackageManager();

        List<ApplicationInfo> list = new ArrayList<>();
        for (PackageInfo packageInfo : listPackageInfo) {
            boolean isMaster = packageInfo.packageName.equals(yandexMasterPackage);
            String appName = packageManager.getApplicationLabel(packageInfo.applicationInfo).toString();
            // May run one content query per app, so the cost grows with the number of installed
            // candidates.
            AuthlibVersion authlibVersion = getAuthlibVersion(context, packageInfo);
            list.add(new ApplicationInfo(appName, packageInfo, isMaster, authlibVersion, accountType));
        }
        // Sorts the master first, then names starting with an uppercase letter, then the rest.
        // Example: "maps" (master), "Disk" and "Browser" sort to "maps", "Browser", "Disk".
        Collections.sort(list, new Comparator<ApplicationInfo>() {
            @Override
            public int compare(ApplicationInfo lhs, ApplicationInfo rhs) {
                if (lhs.isPhoneMaster) {
                    return -1;
                } else if (rhs.isPhoneMaster) {
                    return 1;
                }
                return compareNames(lhs.appName, rhs.appName);
            }

            // Sorting with respect to upper case letters
            private int compareNames(String appName1, String appName2) {
                // Only the first character decides the case group; within a group, order is plain
                // String.compareTo, which compares UTF-16 code units.
                char ch1 = appName1.charAt(0);
                char ch2 = appName2.charAt(0);
                if (Character.isUpperCase(ch1)) {
                    if (!Character.isUpperCase(ch2)) {
                        return -1;
                    }
                } else if (Character.isUpperCase(ch2)) {
                    return 1;
                }
                return appName1.compareTo(appName2);
            }
        });
        return list;
    }

    @NonNull
    public List<AccountInfo> getPhoneAccounts(@NonNull Context context) {
        // Returns a new list holding the accounts of all three types.
        List<AccountInfo> listAccountsV2 = getYandexAccounts(context);
        List<AccountInfo> listAccounts = new ArrayList<>();
        listAccounts.addAll(listAccountsV2);
        return listAccounts;
    }

    @NonNull
    public List<AccountInfo> getYandexAccounts(@NonNull Context context) {
        List<AccountInfo> list = new ArrayList<>();
        for (String accountType : sAccountTypes) {
            list.addAll(getYandexAccounts(context, accountType));
        }
        return list;
    }

    @NonNull
    public List<AccountInfo> getYandexAccounts(@NonNull Context context, String accountType) {
        List<AccountInfo> list = new ArrayList<>();
        // The type must match exactly; an empty array yields an empty list.
        Account[] accountsV2 = AccountManager.get(context).getAccountsByType(accountType);
        for (int i = 0; i < accountsV2.length; i++) {
            list.add(new AccountInfo(accountsV2[i]));
        }
        return list;
    }

    @NonNull
    public List<AccountInfo> getNonYandexAccounts(@NonNull Context context) {
        Account[] accounts = AccountManager.get(context).getAccounts();
        List<AccountInfo> list = new ArrayList<>();
        for (Account account : accounts) {
            // Keeps every account whose type is not exactly one of the three listed types.
            if (!sAccountTypes.contains(account.type)) {
                list.add(new AccountInfo(account));
            }
        }
        return list;
    }

    private List<PackageInfo> getAmPackagesByAccountType(Context context, @AccountType String accountType) {
        List<PackageInfo> list;
        switch (accountType) {
            case YANDEX_ACCOUNT:
                list = getAmPackagesByPermissions(context, READ_CREDENTIALS);
                break;
            case DEBUG_ACCOUNT:
                list = getAmPackagesByPermissions(context, READ_CREDENTIALS_DEBUG);
                break;
            default:
                throw new IllegalArgumentException("can't find packages for provided account type");
        }
        return list;
    }

    private List<PackageInfo> getAmPackagesByPermissions(Context context, @ReadCredentials String permission) {
        // Candidates are all activities that answer this action with no data URI.
        Intent intent = new Intent(ADD_YANDEX_ACCOUNT_ACTION, null);
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
        List<PackageInfo> amPackages = new ArrayList<>();
        for (ResolveInfo resolveInfo : list) {
            String packageName = resolveInfo.activityInfo.applicationInfo.packageName;
            try {
                // GET_PROVIDERS fills providers for getAuthlibVersion, and GET_PERMISSIONS fills
                // requestedPermissions for the check below.
                PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_PROVIDERS | PackageManager.GET_PERMISSIONS);
                // A null permission keeps every candidate; getAmPackagesByAccountType always
                // passes one of the two constants.
                if (permission == null) {
                    amPackages.add(packageInfo);
                } else if (packageInfo.requestedPermissions != null) {
                    for (String nextPermission : packageInfo.requestedPermissions) {
                        if (permission.equals(nextPermission)) {
                            amPackages.add(packageInfo);
                            // Stops at the first match, so repeated permission entries don't add
                            // the package twice.
                            break;
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // A package that disappears between the two queries is logged and skipped.
                Log.e(TAG, "package name not found", e);
            }
        }
        return amPackages;
    }

    @NonNull
    private AuthlibVersion getAuthlibVersion(Context context, PackageInfo packageInfo) {
        // Keeps one exception per failed provider so the returned version explains why no value
        // was read.
        List<Exception> exceptions = new ArrayList<>();
        // With no declared providers, the result is a version that holds an empty exception list.
        if (packageInfo.providers == null) {
            return new AuthlibVersion(exceptions);
        }
        for (ProviderInfo provider : packageInfo.providers) {
            if (isAmProvider(provider)) {
                try {
                    Uri libUri = Uri.parse("content://" + provider.authority + "/lib");
                    Cursor cursor = context.getContentResolver().query(libUri, null, null, null, null);
                    //noinspection ConstantConditions
                    cursor.moveToNext();
                    float version = cursor.getFloat(0);
                    cursor.close();
                    // The first provider that answers wins, and the remaining providers are not
                    // queried.
                    return new AuthlibVersion(version);
                } catch (Exception e) {
                    Log.d(TAG, "Can't access content provider", e);
                    exceptions.add(e);
                }
            }
        }
        return new AuthlibVersion(exceptions);
    }

    private String getYandexMasterPackage(Context context, String accountType) {
        // Returns the package of the first authenticator whose type matches exactly, or null.
        AuthenticatorDescription[] authenticatorTypes = AccountManager.get(context).getAuthenticatorTypes();
        for (AuthenticatorDescription description : authenticatorTypes) {
            if (accountType.equals(description.type)) {
                return description.packageName;
            }
        }
        return null;
    }

    private boolean isAmProvider(@NonNull ProviderInfo provider) {
        // A prefix match, so any permission starting with READ_CREDENTIALS passes the first test,
        // READ_CREDENTIALS_DEBUG included.
        return (provider.readPermission != null &&
            (provider.readPermission.startsWith(READ_CREDENTIALS) ||
                provider.readPermission.startsWith(READ_CREDENTIALS_DEBUG)));
    }
}
