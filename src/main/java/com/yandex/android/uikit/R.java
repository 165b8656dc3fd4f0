package com.yandex.android.uikit;

public final class R {
}
