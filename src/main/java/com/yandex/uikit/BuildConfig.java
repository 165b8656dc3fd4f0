package com.yandex.uikit;

public final class BuildConfig {
}
