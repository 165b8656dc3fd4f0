/*
 * Name of a manifest meta-data key for a version value.
 */
package com.yandex.auth;

public final class Consts$Manifest$MetaData {
    public static final String VERSION = "com.yandex.auth.VERSION";
}
