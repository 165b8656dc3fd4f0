/*
 * Holds the server tasks of the account step for AccountFragment. Each start method cancels the
 * previously stored task of its kind, then creates and executes a new one with this holder, the
 * shared initTask and the registration config. Each field keeps only the latest task of its kind,
 * and results reach the target AccountFragment through getListener.
 */
package com.yandex.auth.reg;

import com.yandex.auth.reg.tasks.CallbackHolder;
import com.yandex.auth.reg.tasks.HintQuestionValidationTask;
import com.yandex.auth.reg.tasks.HintQuestionsTask;
import com.yandex.auth.reg.tasks.LoginValidationTask;
import com.yandex.auth.reg.tasks.PasswordValidationTask;
import com.yandex.auth.reg.tasks.PersonalInfoTask;
import com.yandex.auth.reg.tasks.PhonishResendTask;
import com.yandex.auth.reg.tasks.PhonishValidationTask;
import com.yandex.auth.util.CommonUtils;

public class AccountTasks extends RetainedFragment implements CallbackHolder {

    private static final String TAG = CommonUtils.getClassTag(AccountTasks.class);

    /**
     * Created and started by AccountFragment.onActivityCreated; passed to every other task and
     * cleared by onRetry.
     */
    PhonishValidationTask initTask;
    private PersonalInfoTask suggestTask;
    private LoginValidationTask loginTask;
    private PasswordValidationTask passwordTask;
    private HintQuestionsTask questionTask;
    private HintQuestionValidationTask phoneTask;
    private PhonishResendTask questionCheckTask;

    /**
     * Cancels every stored task but clears only initTask, so the fragment's next onActivityCreated
     * creates the init task again.
     */
    @Override
    public final void onRetry() {
        cancelTask(initTask);
        cancelTask(suggestTask);
        cancelTask(loginTask);
        cancelTask(passwordTask);
        cancelTask(questionTask);
        cancelTask(phoneTask);
        cancelTask(questionCheckTask);

        this.initTask = null;
    }

    public final void startSuggestTasks() {
        cancelTask(suggestTask);
        suggestTask = new PersonalInfoTask(this, initTask, getRegistrationConfig());
        suggestTask.execute();
    }

    public final void startLoginCheck() {
        cancelTask(loginTask);
        loginTask = new LoginValidationTask(this, initTask, getRegistrationConfig());
        loginTask.execute();
    }

    public final void startPasswordCheck() {
        cancelTask(passwordTask);
        passwordTask = new PasswordValidationTask(this, initTask, getRegistrationConfig());
        passwordTask.execute();
    }

    public final void startQuestionFetch() {
        cancelTask(questionTask);
        questionTask = new HintQuestionsTask(this, initTask, getRegistrationConfig());
        questionTask.execute();
    }

    /**
     * Picks the task by the recovery type in preferences: question recovery runs
     * HintQuestionValidationTask and phone recovery runs PhonishResendTask.
     */
    public final void startRecoveryCheck() {
        if (RegistrationUtils.isRecoveryByQuestion(this.getPreferences())) {
            cancelTask(phoneTask);
            phoneTask = new HintQuestionValidationTask(this, initTask, getRegistrationConfig());
            phoneTask.execute();
        } else {
            cancelTask(questionCheckTask);
            questionCheckTask = new PhonishResendTask(this, initTask, getRegistrationConfig());
            questionCheckTask.execute();
        }
    }

    /**
     * The cast requires the target fragment to be an AccountFragment.
     */
    @Override
    public final Object getListener() {
        return (AccountFragment) this.getTargetFragment();
    }
}
