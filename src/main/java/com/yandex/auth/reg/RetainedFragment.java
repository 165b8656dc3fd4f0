/*
 * Headless base fragment kept across configuration changes by setRetainInstance. It holds
 * background work for the registration screen set as its target, reads the config from that
 * target, and loads the registration preferences lazily on first use.
 */
package com.yandex.auth.reg;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AuthHelper;

/**
 * Non UI {@link Fragment}, which works in background to accomplish its tasks
 */
public class RetainedFragment extends Fragment {

    private SharedPreferences prefs;
    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        setRetainInstance(true);
    }


    /**
     * Ignores null; cancel(true) may also interrupt a task that is already running.
     */
    protected static void cancelTask(AsyncTask task) {
        if (task != null) {
            task.cancel(true);
        }
    }

    public void onRetry() {
        // do nothing
    }

    protected final AmConfig getRegistrationConfig() {
        RegistrationFragment target = (RegistrationFragment) getTargetFragment();
        // Null while no RegistrationFragment is the target, for example after detachTarget.
        return target != null ? target.getConfig() : null;
    }

    public final SharedPreferences getPreferences() {
        if (prefs == null) {
            prefs = AuthHelper.getRegistrationPrefs();
        }

        return prefs;
    }
}
