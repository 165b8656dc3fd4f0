/*
 * Stand-in for the Crashlytics crash reporter (an outside SDK that is not served here). It keeps
 * what it is given in memory and writes it to the log; nothing is sent anywhere.
 */
package com.crashlytics.android;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Crashlytics {

    public static final List<Throwable> exceptions = new ArrayList<>();

    public static void log(int priority, String tag, String message) {
        Log.println(priority, tag, String.valueOf(message));
    }

    public static void logException(Throwable throwable) {
        exceptions.add(throwable);
    }
}
