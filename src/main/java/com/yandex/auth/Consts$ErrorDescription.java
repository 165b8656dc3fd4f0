/*
 * Plain-text error descriptions for a missing payment token and a failed user information lookup.
 */
package com.yandex.auth;

public class Consts$ErrorDescription {
    public static final String NO_PAYMENT_TOKEN = "no payment token for account";
    public static final String USER_INFO_FAILED = "can't retrieve user information";
}
