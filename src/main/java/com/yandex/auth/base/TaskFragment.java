/*
 * Retained fragment for background work that reads its config, and builds account-manager
 * sessions, from its target fragment's config. Because of setRetainInstance it survives
 * configuration changes and cancels its task only when really destroyed. It asks the target to
 * retry through RetryListener.
 */
package com.yandex.auth.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.yandex.auth.AmConfig;
import com.yandex.auth.accounts.AccountManagerApi;
import com.yandex.auth.accounts.AccountManagerFactory;
import com.yandex.auth.util.AccountUtils;
import com.yandex.auth.util.AppContext;

public abstract class TaskFragment extends Fragment implements ConfigProvider {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public final AmConfig getConfig() {
        return AccountUtils.getConfig(getTargetFragment());
    }

    public final AccountManagerApi createSession() {
        return AccountManagerFactory.createManager(AppContext.getContext(), AccountUtils.getConfig(getTargetFragment()));
    }

    protected abstract void cancelTask();

    /**
     * Уведомить таргет фрагмент о невыполненой операции.
     */
    public final void notifyTarget() {
        Fragment target = getTargetFragment();
        // A target that is null or doesn't implement RetryListener gets no notification.
        if (target instanceof RetryListener) {
            ((RetryListener) target).onRetryRequested();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelTask();
    }
}
