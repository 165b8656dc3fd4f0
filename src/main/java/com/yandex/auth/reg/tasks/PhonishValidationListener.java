package com.yandex.auth.reg.tasks;

import com.yandex.auth.reg.data.ApiResponse;

/**
 * Callback that is told whether the form's prerequisites were stored.
 */
public interface PhonishValidationListener {

    /**
     * Null once the track, language and hint questions are stored; otherwise the response that
     * failed.
     */
    public void onError(ApiResponse result);
}
