/*
 * Receives the view that had focus when the keyboard was hidden.
 */
package com.yandex.auth.reg;

import android.view.View;

public interface KeyboardHiddenCallback {
    void onKeyboardHidden(View focusedView);
}
