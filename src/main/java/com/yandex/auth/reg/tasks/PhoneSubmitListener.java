/*
 * Receives the UidResponse of the phone-only registration through onResult2.
 */
package com.yandex.auth.reg.tasks;

import com.yandex.auth.reg.data.UidResponse;

public interface PhoneSubmitListener {

    public void onResult2(UidResponse result);
}
