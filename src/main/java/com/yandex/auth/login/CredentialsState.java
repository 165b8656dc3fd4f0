/*
 * The declaration order here is not the order of a login, where DONE comes before RESULT, so
 * compare constants rather than ordinals.
 */
package com.yandex.auth.login;

/**
 * Steps of a credentials login: INITIAL before the form is set up, IDLE waiting for input,
 * PROGRESS while the request runs, DONE once the account info is in, RESULT when the outcome is
 * ready to show, FINISHED when a token request is over.
 */
public enum CredentialsState {
    INITIAL, IDLE, PROGRESS, RESULT, DONE, FINISHED
}
