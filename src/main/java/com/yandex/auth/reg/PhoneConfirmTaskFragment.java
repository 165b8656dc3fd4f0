/*
 * Keeps the tasks of the phone-confirmation screen so that a recreated PhoneConfirmFragment can
 * reuse them, and returns that fragment as the listener for their results. Each of the five task
 * kinds has its own field and start method; starting one cancels only the earlier task of the same
 * kind, so tasks of different kinds can run side by side. Every new task gets the registration
 * config current at the moment of the call.
 */
package com.yandex.auth.reg;

import com.yandex.auth.reg.tasks.CallbackHolder;
import com.yandex.auth.reg.tasks.EulaAcceptTask;
import com.yandex.auth.reg.tasks.FullRegisterTask;
import com.yandex.auth.reg.tasks.PhoneCountryTask;
import com.yandex.auth.reg.tasks.PhoneSubmitTask;
import com.yandex.auth.reg.tasks.RegisterPhoneTask;

public class PhoneConfirmTaskFragment extends RetainedFragment implements CallbackHolder {

    @Override
    public final Object getListener() {
        return (PhoneConfirmFragment) getTargetFragment();
    }

    PhoneCountryTask requestCodeTask;
    RegisterPhoneTask registerTask;
    FullRegisterTask defaultTask;
    PhoneSubmitTask postPhoneTask;
    EulaAcceptTask acceptTask;

    /**
     * Called by PhoneConfirmFragment only on its first creation.
     */
    public final void startRequestTask() {
        cancelTask(requestCodeTask);
        requestCodeTask = new PhoneCountryTask(this, getRegistrationConfig());
        requestCodeTask.execute();
    }

    public final void startRegisterTask() {
        cancelTask(registerTask);
        registerTask = new RegisterPhoneTask(this, getRegistrationConfig());
        registerTask.execute();
    }

    public final void startSubmitTask() {
        cancelTask(postPhoneTask);
        postPhoneTask = new PhoneSubmitTask(this, getRegistrationConfig());
        postPhoneTask.execute();
    }

    public final void startFinalTask() {
        cancelTask(acceptTask);
        acceptTask = new EulaAcceptTask(this, getRegistrationConfig());
        acceptTask.execute();
    }

    public final void startRegistrationTask() {
        cancelTask(defaultTask);
        defaultTask = new FullRegisterTask(this, getRegistrationConfig());
        defaultTask.execute();
    }
}
