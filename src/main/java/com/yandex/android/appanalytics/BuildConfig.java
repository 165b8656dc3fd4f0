package com.yandex.android.appanalytics;

public final class BuildConfig {
}
