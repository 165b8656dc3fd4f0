/*
 * Callback that receives the outcome of checking a captcha answer.
 */
package com.yandex.auth.reg.tasks;

import com.yandex.auth.reg.data.CaptchaCheckResponse;

public interface CaptchaCheckListener {

    /**
     * Whether the saved answer solved the captcha.
     */
    public void onCaptchaCheckResponse(CaptchaCheckResponse result);
}
