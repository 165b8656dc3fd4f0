/*
 * Lookup table for kind 2 errors, keyed by one dotted code string and read by ErrorLocalizer.
 */
package com.yandex.auth.reg;

import android.support.v4.util.ArrayMap;

import com.yandex.auth.R;

import java.util.Map;

public final class PhoneErrorMap extends ErrorMap<String>{
    private static final Map<String, Integer> phoneErrors = new ArrayMap<String, Integer>();

    static {
         // This is the only entry that uses REQUIRED_ERROR_RES: an empty phone number marks the
         // error required, while the other empty codes are only silenced.
         phoneErrors.put("phone_number.empty", ErrorMap.REQUIRED_ERROR_RES);
         phoneErrors.put("phone_number.invalid", R.string.reg_error_phone_bad_number);
         phoneErrors.put("number.empty", ErrorMap.NO_ERROR);
         phoneErrors.put("number.invalid", R.string.reg_error_phone_bad_number);
         phoneErrors.put("code.empty", ErrorMap.NO_ERROR);
         phoneErrors.put("code.invalid", R.string.reg_phone_confirmation_invalid_code);
         phoneErrors.put("sms_limit.exceeded", R.string.reg_error_sms_send_limit_exceeded);
         phoneErrors.put("phone.confirmed", R.string.reg_error_phone_already_confirmed);
         phoneErrors.put("confirmations_limit.exceeded", R.string.reg_error_code_attempts_exceeded);
         // These three codes reuse the generic unknown-error string instead of a specific message.
         phoneErrors.put("track.invalid_state", ErrorMap.unknownErrorRes);
         phoneErrors.put("sms.not_sent", ErrorMap.unknownErrorRes);
         phoneErrors.put("phone.blocked",       ErrorMap.unknownErrorRes);
    }

    public PhoneErrorMap() {
        super(phoneErrors);
    }
}
