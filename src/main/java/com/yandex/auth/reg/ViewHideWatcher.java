/*
 * Text watcher that clears one given text view's tag through AuthHelper.clearTextTag whenever the
 * watched text changes.
 */
package com.yandex.auth.reg;

import android.view.View;
import android.widget.TextView;

import com.yandex.auth.AuthHelper;
import com.yandex.auth.util.AbstractTextWatcher;

public final class ViewHideWatcher extends AbstractTextWatcher {

    private TextView textView;

    public ViewHideWatcher(TextView textView) {
        this.textView = textView;
    }

    @Override
    public final void onChanged() {
        TextView text = this.textView;
        AuthHelper.clearTextTag((View) text);
    }
}
