/*
 * Integer error codes, each group in its own block of 100: common from 100, token from 200, xtoken
 * from 300, oauth from 400, subscription from 500, payment from 600, with OK at 0.
 */
package com.yandex.auth;

public class Consts$ErrorCode {
    private static final int AM_COMMON = 0;
    /**
     * Each base is the previous plus 100, so BASE_PAYMENT works out to 0 + 6 × 100 = 600.
     */
    private static final int BASE_COMMON = AM_COMMON + 100;
    private static final int BASE_TOKEN = BASE_COMMON + 100;
    private static final int BASE_XTOKEN = BASE_TOKEN + 100;
    private static final int BASE_OAUTH_TOKEN = BASE_XTOKEN + 100;
    private static final int BASE_SUBSCRIPTION = BASE_OAUTH_TOKEN + 100;
    private static final int BASE_PAYMENT = BASE_SUBSCRIPTION + 100;

    public static final int OK = AM_COMMON;

    // network
    public static final int NETWORK = 3;
    /**
     * Counts up from BASE_COMMON: PARSE 100, SSL_PINNING 101, SERVER 102, UNKNOWN 103, SYSTEM 104.
     */
    public static final int PARSE = BASE_COMMON;
    public static final int SSL_PINNING = PARSE + 1;
    /**
     * Same value as SSL_PINNING, 101, so the two names cannot be told apart.
     */
    public static final int ERROR_CODE_SSL_PINNING = SSL_PINNING;
    public static final int SERVER = SSL_PINNING + 1;
    public static final int UNKNOWN = SERVER + 1;
    public static final int SYSTEM = UNKNOWN + 1;

    // token
    public static final int CLIENT_NOT_FOUND = 200;
    public static final int WRONG_CLIENT_SECRET = 201;
    public static final int BLOCKED_CLIENT = 202;
    public static final int UNAUTHORIZED_CLIENT = 203;
    public static final int INVALID_SCOPE = 204;

    // xtoken
    public static final int INVALID_CREDENTIALS = 300;
    public static final int CAPTCHA_REQUIRED = 301;
    public static final int WRONG_CAPTCHA = 302;
    public static final int TOO_MANY_LOGIN_FAILURES = 303;
    public static final int EXPIRED_PASSWORD = 304;
    public static final int PASSWORD_CHANGE_REQUIRED = 305;

    /**
     * Listed with the xtoken codes but falls in the 400 block, next to EXPIRED_TOKEN.
     */
    public static final int ABSENT_IDENTIFIERS = 401;

    // oauth
    public static final int EXPIRED_TOKEN = 400;

    // subscription
    public static final int NOT_ALLOWED = 500;
    public static final int BLACKBOX_FAILED = 505;

    // payment
    public static final int NO_PAYMENT_TOKEN = 600;

    /**
     * Share the 500 block with NOT_ALLOWED and BLACKBOX_FAILED; 501 to 504 fill the gap between
     * them without repeating a value.
     */
    public static final int REQUIRES_ACCOUNT_WITH_LOGIN = 501;
    public static final int REQUIRES_ACCOUNT_WITH_PASSWORD = 502;
    public static final int STAFF_LOGIN_OCCUPIED = 503;
    public static final int STAFF_LOGIN_INVALID = 504;
}
