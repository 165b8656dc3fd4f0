/*
 * IntentService that runs one sync task per intent, chosen by the intent's CAUSE extra through a
 * CauseMap.
 */
package com.yandex.promolib.service;

import android.app.IntentService;
import android.content.Intent;

import com.yandex.promolib.sync.BaseSyncTask;
import com.yandex.promolib.util.Logger;

import java.util.Map;

/**
 *
 * This service handles task like sync, report, update, migrate
 *
 */
public class YPLCommandsService extends IntentService {
    private static final String TAG = YPLCommandsService.class.getSimpleName();
    /**
     * Static, so the task instances are shared by every intent the service handles.
     */
    private static Map<String, BaseSyncTask> commandHandlers = new CauseMap();

    public YPLCommandsService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            Logger.logInfo(TAG, "> onHandleIntent with NULL intent");
        } else {
            String cause = intent.getStringExtra("CAUSE");
            BaseSyncTask task = commandHandlers.get(cause);
            if (task != null) {
                // The shared task gets this service and the intent's extras before it runs. An
                // intent with a missing or unknown cause does nothing.
                task.setContext(this).setData(intent.getExtras()).run();
            }
        }
    }
}
