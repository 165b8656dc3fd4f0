/*
 * Callback that receives a freshly loaded captcha or its failure.
 */
package com.yandex.auth.reg.tasks;

import com.yandex.auth.reg.data.CaptchaLoadResult;

public interface CaptchaLoadListener {

    /**
     * A new captcha, or the error of loading it.
     */
    public void onCaptchaResponse(CaptchaLoadResult result);
}
