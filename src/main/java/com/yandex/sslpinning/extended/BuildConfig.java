package com.yandex.sslpinning.extended;

public final class BuildConfig {
}
