/*
 * Holds the registration validation errors, keyed by field name and error code. The table is
 * filled once in a static block and shared by every instance.
 */
package com.yandex.auth.reg;

import android.support.v4.util.ArrayMap;

import com.yandex.auth.R;

import java.util.Map;

public final class FieldErrorMap extends ErrorMap<ErrorKey> {
    /**
     * The constructor passes this map straight to ErrorMap without copying it, so every
     * FieldErrorMap reads this same table.
     */
    private final static Map<ErrorKey, Integer> fieldErrors = new ArrayMap<ErrorKey, Integer>();

    static {
        // Empty-field errors map to NO_ERROR, so ErrorLocalizer clears their text instead of
        // showing a message.
        fieldErrors.put(new ErrorKey("firstname", "empty"), NO_ERROR);
        fieldErrors.put(new ErrorKey("lastname", "empty"), NO_ERROR);
        fieldErrors.put(new ErrorKey("login", "empty"), NO_ERROR);
        // Each login rule has its own message; for example, field login with code toolong resolves
        // to the too-long string.
        fieldErrors.put(new ErrorKey("login", "notavailable"), R.string.reg_error_login_occupied);
        fieldErrors.put(new ErrorKey("login", "startswithdigit"), R.string.reg_error_login_starts_with_digit);
        fieldErrors.put(new ErrorKey("login", "toolong"), R.string.reg_error_login_too_long);
        fieldErrors.put(new ErrorKey("login", "startswithdot"), R.string.reg_error_login_starts_with_dot);
        fieldErrors.put(new ErrorKey("login", "startswithhyphen"), R.string.reg_error_login_starts_with_hyphen);
        fieldErrors.put(new ErrorKey("login", "endswithhyphen"), R.string.reg_error_login_ends_with_hyphen);
        fieldErrors.put(new ErrorKey("login", "doubleddot"), R.string.reg_error_login_doubled_dot);
        fieldErrors.put(new ErrorKey("login", "doubledhyphen"), R.string.reg_error_login_doubled_hyphen);
        fieldErrors.put(new ErrorKey("login", "prohibitedsymbols"), R.string.reg_error_login_prohibited_symbols);
        fieldErrors.put(new ErrorKey("login", "dothyphen"), R.string.reg_error_login_dot_hyphen);
        fieldErrors.put(new ErrorKey("login", "hyphendot"), R.string.reg_error_login_hyphen_dot);
        fieldErrors.put(new ErrorKey("login", "endswithdot"), R.string.reg_error_login_ends_with_dot);
        // Empty password is silenced like the other empty fields, while each password rule gets
        // its own text.
        fieldErrors.put(new ErrorKey("password", "empty"), NO_ERROR);
        fieldErrors.put(new ErrorKey("password", "weak"), R.string.reg_error_password_weak);
        fieldErrors.put(new ErrorKey("password", "tooshort"), R.string.reg_error_password_too_short);
        fieldErrors.put(new ErrorKey("password", "prohibitedsymbols"), R.string.reg_error_password_prohibited_symbols);
        fieldErrors.put(new ErrorKey("password", "toolong"), R.string.reg_error_password_too_long);
        fieldErrors.put(new ErrorKey("password", "likelogin"), R.string.reg_error_password_like_login);
        // The two range violations for the hint question id have separate messages.
        fieldErrors.put(new ErrorKey("hint_question_id", "toohigh"), R.string.reg_error_hint_question_id_too_hign);
        fieldErrors.put(new ErrorKey("hint_question_id", "toolow"), R.string.reg_error_hint_question_id_too_low);
        fieldErrors.put(new ErrorKey("hint_question", "empty"), NO_ERROR);
        fieldErrors.put(new ErrorKey("hint_question", "toolong"), R.string.reg_error_hint_question_too_long);
        fieldErrors.put(new ErrorKey("hint_answer", "empty"), NO_ERROR);
        fieldErrors.put(new ErrorKey("hint_answer", "toolong"), R.string.reg_error_hint_question_answer_too_long);

        // Phone and confirmation-code entries share this table with the form fields and follow the
        // same rule that an empty value is silenced.
        fieldErrors.put(new ErrorKey("phone_number", "empty"), NO_ERROR);
        fieldErrors.put(new ErrorKey("phone_number", "badphonenumber"), R.string.reg_error_phone_bad_number);
        fieldErrors.put(new ErrorKey("code", "empty"), NO_ERROR);
        // Errors that belong to no field use the literal string "null" as their field, so they
        // match only when the error's field holds that exact text.
        fieldErrors.put(new ErrorKey("null", "smssendlimitexceeded"), R.string.reg_error_sms_send_limit_exceeded);
        fieldErrors.put(new ErrorKey("null", "smssendtooearly"), R.string.reg_error_sms_send_too_early);
        fieldErrors.put(new ErrorKey("null", "phonealreadyconfirmed"), R.string.reg_error_phone_already_confirmed);
        fieldErrors.put(new ErrorKey("null", "bindlimitexceeded"), R.string.reg_error_phone_bind_limit_exceeded);
    }

    public FieldErrorMap() {
        // Every instance wraps the same static table.
        super(fieldErrors);
    }
}
