package com.yandex.android.metricawrapper;

public final class BuildConfig {
}
