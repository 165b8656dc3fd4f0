package com.yandex.auth.reg.data;

/**
 * Id and text of a secret question; toString returns only the text, which is what ArrayAdapter
 * shows for an item.
 */
public final class SecretQuestion {

    public int questionId;

    public String text;

    public SecretQuestion(final int questionId, final String text) {
        this.questionId = questionId;
        this.text = text;
    }

    @Override
    public final String toString() {
        return this.text;
    }
}
