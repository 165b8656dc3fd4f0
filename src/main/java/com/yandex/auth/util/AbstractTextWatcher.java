/*
 * Turns TextWatcher's three callbacks into plain notifications. The text is saved before each edit
 * and compared after it, and the hooks fire only when the content really differs.
 */
package com.yandex.auth.util;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Text watcher that only wants to know that the text changed. Subclasses override one of the
 * no-argument hooks; each is called once after every change, in the order below.
 */
public abstract class AbstractTextWatcher implements TextWatcher {

    private String before;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Kept as a String copy, because the CharSequence passed in is the buffer that the coming
        // edit changes.
        before = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // setText with the same text, as a form clearing an empty field, changes nothing
        if (s.toString().equals(before)) {
            return;
        }
        // For example, typing "c" into "ab" fires all four hooks once each, while setText("ab") on
        // "ab" fires none of them.
        onTextChanged();
        onChanged();
        onValueChanged();
        onTextUpdated();
    }

    protected void onTextChanged() {
    }

    protected void onChanged() {
    }

    protected void onValueChanged() {
    }

    protected void onTextUpdated() {
    }
}
