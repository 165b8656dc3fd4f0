/*
 * Holds the phone validation and resend tasks of PhonishFragment and hands their results to it as
 * listener. The validation task field is package-visible so PhonishFragment can clear it; onRetry
 * cancels both tasks, and the next startValidationTask then starts a new validation.
 */
package com.yandex.auth.reg;

import com.yandex.auth.reg.tasks.CallbackHolder;
import com.yandex.auth.reg.tasks.PhonishResendTask;
import com.yandex.auth.reg.tasks.PhonishValidationTask;

public class PhonishTaskFragment extends RetainedFragment implements CallbackHolder {

    @Override
    public final Object getListener() {
        return (PhonishFragment) getTargetFragment();
    }

    PhonishValidationTask validatePhoneTask;
    private PhonishResendTask resendTask;

    public final void startValidationTask() {
        // Новое задание запускается, только если предыдущее не сохранено
        if (validatePhoneTask == null) {
            validatePhoneTask = new PhonishValidationTask(this, getRegistrationConfig());
            validatePhoneTask.execute();
        }
    }

    @Override
    public final void onRetry() {
    	// Отменяем задания валидации и повторной отправки
        cancelTask(validatePhoneTask);
        cancelTask(resendTask);
        validatePhoneTask = null;
    }

    public final void startResendTask() {
        cancelTask(resendTask);
        // The validation task, which is null after onRetry, is passed to the resend task.
        resendTask = new PhonishResendTask(this, validatePhoneTask, getRegistrationConfig());
        resendTask.execute();
    }
}
