/*
 * Fully qualified class names of manifest components, plus a provider name and an authority
 * prefix.
 */
package com.yandex.auth;

public class Consts$Manifest$Component {
    public static final String AUTHENTICATION_SERVICE = "com.yandex.auth.AuthenticationService";
    public static final String AUTHENTICATOR_ACTIVITY = "com.yandex.auth.AuthenticatorActivity";
    public static final String ACCOUNT_LIST_ACTIVITY = "com.yandex.auth.AccountListActivity";
    public static final String REGISTRATION_ACTIVITY = "com.yandex.auth.reg.RegistrationFragmentsActivity";
    public static final String WEBVIEW_ACTIVITY = "com.yandex.auth.WebViewActivity";
    public static final String SOCIAL_BIND_ACTIVITY = "com.yandex.auth.SocialBindActivity";
    public static final String SYSTEM_EVENT_RECEIVER = "com.yandex.auth.SystemEventHandler";
    public static final String BACKUP_ACCOUNTS_SERVICE = "com.yandex.auth.sync.BackupAccountsService";
    public static final String EXTERNAL_ACCOUNT_PROVIDER_NAME = "YandexAccountProvider";
    /**
     * Ends with a dot, so any appended text becomes the next dotted segment of the authority.
     */
    public static final String EXTERNAL_ACCOUNT_PROVIDER_AUTHORITY_PREFIX = "com.yandex.auth.";
    public static final String ACCOUNT_PROVIDER = "com.yandex.auth.sync.AccountProvider";
}
