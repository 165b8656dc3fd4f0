package com.yandex.mobile.job.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class ActivityHelper {

    private ActivityHelper() {
    }

    /**
     * Starts the intent from any context: outside an activity it needs a new task.
     */
    public static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
