/*
 * When the custom question text changes, clears the answer field and resets the questionAnswer
 * state, so an old answer never stays with a changed question.
 */
package com.yandex.auth.reg;

import com.yandex.auth.util.AbstractTextWatcher;

final class AnswerWatcher extends AbstractTextWatcher {

    private AccountFragment fragment;

    AnswerWatcher(final AccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final void onValueChanged() {
        fragment.answerField.setText("");
        fragment.validator.setFieldState("questionAnswer", 0);
    }
}
