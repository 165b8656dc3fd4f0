package com.yandex.promolib;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.yandex.promolib";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 210;
  public static final String VERSION_NAME = "2.10";
  // Fields from build type: release
  public static final boolean PROMO_DEBUG = false;
  public static final String DEFAULT_CAMPAIGNS_URL_PATH = "v3/campaigns";
  public static final String DEFAULT_APPS_URL_PATH = "/other_apps/v1/native/applications";
  public static final int BUILD_NUMBER = 9;
  public static final boolean RELEASE_BRANCH = true;
}
