/*
 * Callback that receives the reply to committing a phone confirmation code.
 */
package com.yandex.auth.reg.tasks;

import com.yandex.auth.reg.data.PlainApiResponse;

public interface RegisterPhoneListener {

    /**
     * Result of checking the saved confirmation code.
     */
    public void onCodeConfirmResponse(PlainApiResponse result);
}
