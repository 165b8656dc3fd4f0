package com.yandex.auth.util;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Text watcher that only wants to know that the text changed. Subclasses override one of the
 * no-argument hooks; each is called once after every change, in the order below.
 */
public abstract class AbstractTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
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
