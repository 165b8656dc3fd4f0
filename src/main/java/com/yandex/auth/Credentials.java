/*
 * Value object for what the user typed at login, built step by step through with* copies.
 */
package com.yandex.auth;

import android.text.TextUtils;

/**
 * Login, password and captcha answer typed by the user. Immutable: each with* call returns a copy.
 */
public final class Credentials {
    private final String login;
    private final String password;
    private final String captchaKey;
    private final String captchaAnswer;

    /**
     * Starts with only the login; the other three fields stay null until a with* call sets them.
     */
    public Credentials(String login) {
        this(login, null, null, null);
    }

    private Credentials(String login, String password, String captchaKey, String captchaAnswer) {
        this.login = login;
        this.password = password;
        this.captchaKey = captchaKey;
        this.captchaAnswer = captchaAnswer;
    }

    /**
     * Each with* call copies the other three fields unchanged, so calls chain in any order.
     */
    public Credentials withPassword(String password) {
        return new Credentials(login, password, captchaKey, captchaAnswer);
    }

    public Credentials withCaptchaKey(String captchaKey) {
        return new Credentials(login, password, captchaKey, captchaAnswer);
    }

    public Credentials withCaptchaAnswer(String captchaAnswer) {
        return new Credentials(login, password, captchaKey, captchaAnswer);
    }

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }

    public String getCaptchaKey() {
        return captchaKey;
    }

    public String getCaptchaAnswer() {
        return captchaAnswer;
    }

    /**
     * Both login and password must be non-empty.
     */
    public boolean isValidUserInput() {
        // TextUtils.isEmpty treats null and "" alike, so a missing password fails; the captcha
        // fields are not checked.
        return !TextUtils.isEmpty(login) && !TextUtils.isEmpty(password);
    }
}
