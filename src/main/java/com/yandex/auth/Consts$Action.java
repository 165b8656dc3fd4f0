/*
 * String constants naming intent actions for adding accounts, binding social accounts, selecting
 * an external service, account and package change events, and for finding the authenticator and
 * remote authentication service.
 */
package com.yandex.auth;

public class Consts$Action {
    public static final String ADD_ACCOUNT = "com.yandex.intent.ADD_ACCOUNT";
    public static final String BIND_SOCIAL_ACCOUNT = "com.yandex.intent.BIND_SOCIAL_ACCOUNT";
    public static final String SELECT_EXTERNAL_SERVICE = "com.yandex.intent.SELECT_EXTERNAL_SERVICE";
    public static final String YANDEX_ACCOUNTS_CHANGED = "com.yandex.accounts.LOGIN_ACCOUNTS_CHANGED";
    public static final String AM_PACKAGE_ADDED = "com.yandex.auth.action.AM_PACKAGE_ADDED";
    public static final String AM_PACKAGE_CHANGED = "com.yandex.auth.action.AM_PACKAGE_CHANGED";
    public static final String AUTHENTICATOR_INTENT = "com.yandex.accounts.AccountAuthenticator";
    public static final String REMOTE_SERVICE_INTENT = "com.yandex.accounts.RemoteAuthenticationService";
}
