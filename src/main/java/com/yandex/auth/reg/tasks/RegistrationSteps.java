/*
 * Two blocking helper requests, each returning its parsed reply without storing anything. The
 * caller decides what to save.
 */
package com.yandex.auth.reg.tasks;

import com.yandex.auth.accounts.RequestParams;
import com.yandex.auth.reg.ApiCall;
import com.yandex.auth.reg.RegistrationApi;
import com.yandex.auth.reg.data.LanguageResponse;
import com.yandex.auth.reg.data.PrepareResult;

/**
 * Registration prerequisites that need a request: a new track, the suggested language.
 */
final class RegistrationSteps {

    PrepareResult prepare(RegistrationApi api) {
        RequestParams params = new RequestParams();
        // This is the only parameter, and it asks for a track of type register.
        params.add("track_type", "register");
        return new ApiCall<PrepareResult>(api).executeWithoutBundle(new PrepareResult(), api.trackUrl, params);
    }

    LanguageResponse fetchLanguage(RegistrationApi api) {
        // An empty RequestParams is passed, not null.
        return new ApiCall<LanguageResponse>(api).executeWithoutBundle(new LanguageResponse(), api.languageSuggestUrl,
                new RequestParams());
    }
}
