/*
 * Intent extra keys for an account name, an authentication code and an external service id.
 */
package com.yandex.auth;

public final class Consts$Extra {
    public static final String ACCOUNT_NAME = "com.yandex.auth.EXTRA_ACCOUNT_NAME";
    public static final String AUTHENTICATION_CODE = "com.yandex.auth.EXTRA_AUTHENTICATION_CODE";
    public static final String EXTERNAL_SERVICE_ID = "com.yandex.auth.EXTRA_EXTERNAL_SERVICE_ID";
}
