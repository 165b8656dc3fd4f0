/*
 * A Spinner that also carries the country code in a public string field. The field is empty until
 * setCountryCode fills it, and the spinner's own items are the operator codes.
 */
package com.yandex.auth.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * Spinner of operator codes shown before a phone number; codePrefix is the country code that goes
 * in front of the selected operator code.
 */
public class PhoneCodeSpinner extends Spinner {

    public String codePrefix = "";

    public PhoneCodeSpinner(Context context) {
        super(context);
    }

    public PhoneCodeSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhoneCodeSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Takes the country code from a string resource, e.g. "+380".
     */
    public void setCountryCode(int resId) {
        // The string is resolved through the view's current resources, so the configuration in
        // effect at the time of the call applies.
        codePrefix = getResources().getString(resId);
    }
}
