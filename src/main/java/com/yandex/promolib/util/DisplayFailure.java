/*
 * Carries a failure code and message for a banner that could not be shown, and copies both into
 * and out of a Bundle under two fixed keys.
 */
package com.yandex.promolib.util;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.yandex.promolib.DisplayFailReason;

public class DisplayFailure implements DisplayFailReason {
    private int code = -1;
    private String message = "Unknown";

    public DisplayFailure(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * A missing or -1 code yields the (-1, "Unknown") default and ignores any stored message.
     * Otherwise the stored message is used as is and may be null.
     */
    @NonNull
    public static DisplayFailReason fromBundle(Bundle extra) {
        int code = extra.getInt("key_no_banner_reason_code", -1);
        String message = extra.getString("key_no_banner_reason_message");
        return code != -1
                ? new DisplayFailure(code, message) : new DisplayFailure(-1, "Unknown");
    }

    public static void toBundle(Bundle extra, DisplayFailReason failReason){
        extra.putInt("key_no_banner_reason_code", failReason.getCode());
        extra.putString("key_no_banner_reason_message", failReason.getMessage());
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
