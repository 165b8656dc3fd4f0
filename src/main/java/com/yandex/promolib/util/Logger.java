/*
 * Logging entry points whose bodies are all empty, so every call has no effect.
 */
package com.yandex.promolib.util;

public final class Logger {
    public static final void logInfo(String tag, String msg) {
    }

    public static final void logError(String tag, String msg, Throwable tr) {
    }

    public static final void logWarning(String tag, String msg) {
    }

}
