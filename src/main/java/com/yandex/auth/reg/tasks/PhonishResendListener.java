/*
 * Callback that receives the reply of a phone number check.
 */
package com.yandex.auth.reg.tasks;

import com.yandex.auth.reg.data.PhoneNumberResponse;

public interface PhonishResendListener {

    /**
     * The checked phone number in its international form, or its errors.
     */
    public void onPhoneCheckResponse(PhoneNumberResponse result);
}
