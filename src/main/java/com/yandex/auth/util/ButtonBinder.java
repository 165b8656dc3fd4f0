/*
 * One listener instance serves a whole form. bind walks the view tree and attaches the listener to
 * each EditText, so the action key in any of those fields presses the same button.
 */
package com.yandex.auth.util;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Lets the keyboard's action key (done, go, send, or enter) press a form's button.
 */
public final class ButtonBinder implements TextView.OnEditorActionListener {
    private final View button;

    public ButtonBinder(View button) {
        this.button = button;
    }

    /**
     * Sets the binder on every EditText under root.
     */
    public static void bind(ButtonBinder binder, View root) {
        if (root instanceof EditText) {
            ((EditText) root).setOnEditorActionListener(binder);
        } else if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            // Recursion reaches EditTexts inside nested layouts. Leaf views that are not EditTexts
            // are skipped.
            for (int i = 0; i < group.getChildCount(); i++) {
                bind(binder, group.getChildAt(i));
            }
        }
    }

    /**
     * A disabled or missing button leaves the event to the default handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME actions arrive as an action id. A plain enter key arrives instead as a KeyEvent, and
        // only its ACTION_DOWN counts, so one key press cannot click both on down and on up.
        boolean action = actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO
                || actionId == EditorInfo.IME_ACTION_SEND
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN);
        if (action && button != null && button.isEnabled()) {
            // The result of performClick is returned: true when the button had a click listener,
            // which marks the event as consumed.
            return button.performClick();
        }
        return false;
    }
}
