/*
 * Retained holder for FinishFragment's client-token task; its listener is the current target
 * fragment.
 */
package com.yandex.auth.reg;

import com.yandex.auth.reg.tasks.CallbackHolder;
import com.yandex.auth.reg.tasks.ClientTokenTask;

public class FinishTaskFragment extends RetainedFragment implements CallbackHolder {
    ClientTokenTask task;

    @Override
    public final Object getListener() {
        return (FinishFragment) getTargetFragment();
    }
}
