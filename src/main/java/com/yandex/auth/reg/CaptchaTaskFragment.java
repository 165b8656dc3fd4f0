/*
 * Holds the captcha screen's tasks and the cached captcha image so that CaptchaFragment can reach
 * them again after it is recreated. Each start method cancels the earlier task of its kind and
 * executes a new one built with the current registration config, while getListener hands task
 * results to the target CaptchaFragment.
 */
package com.yandex.auth.reg;

import android.graphics.drawable.Drawable;

import com.yandex.auth.reg.tasks.CallbackHolder;
import com.yandex.auth.reg.tasks.CaptchaCheckTask;
import com.yandex.auth.reg.tasks.CaptchaLoadTask;
import com.yandex.auth.reg.tasks.SimpleRegisterTask;

public class CaptchaTaskFragment extends RetainedFragment implements CallbackHolder {

    @Override
    public final Object getListener() {
        // Any target of another fragment type fails this cast.
        return (CaptchaFragment) getTargetFragment();
    }
    Drawable captchaImage;
    CaptchaLoadTask refreshTask;
    CaptchaCheckTask submitTask;
    SimpleRegisterTask checkTask;

    public final void startLoadTask() {
        cancelTask(refreshTask);
        refreshTask = new CaptchaLoadTask(this, getRegistrationConfig());
        refreshTask.execute();
    }

    public final void startCheckTask() {
        cancelTask(submitTask);
        submitTask = new CaptchaCheckTask(this, getRegistrationConfig());
        submitTask.execute();
    }

    public final void startSubmitTask() {
        cancelTask(checkTask);
        checkTask = new SimpleRegisterTask(this, getRegistrationConfig());
        checkTask.execute();
    }
}
