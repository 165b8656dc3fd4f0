/*
 * Receives the NoopApiResponse of the phone confirmation submit.
 */
package com.yandex.auth.reg.tasks;

import com.yandex.auth.reg.data.NoopApiResponse;

public interface PhoneCountryListener {

    public void onResult(NoopApiResponse res);
}
