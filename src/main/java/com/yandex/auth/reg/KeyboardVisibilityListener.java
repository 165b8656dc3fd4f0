/*
 * Infers keyboard visibility on each global layout from the gap between the root view's height and
 * the watched view's height; a gap above 100 pixels counts as shown. The callback fires only on
 * the change from shown to hidden, and only if the fragment's activity exists and has a focused
 * view.
 */
package com.yandex.auth.reg;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

public final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private RegistrationFragment fragment;
    /**
     * Previous result, so the callback fires once per hide rather than on every layout.
     */
    private boolean keyboardShown;
    private KeyboardHiddenCallback callback;
    private View rootView;

    public KeyboardVisibilityListener(RegistrationFragment fragment, KeyboardHiddenCallback callback, View rootView) {
        this.fragment = fragment;
        this.keyboardShown = false;
        this.callback = callback;

        this.rootView = rootView;
    }

    @Override
    public final void onGlobalLayout() {
        View rootView = this.rootView;

        int heightDiff = rootView.getRootView().getHeight() - rootView.getHeight();

        RegistrationFragment fragment = this.fragment;

        if (heightDiff > 100) {
            keyboardShown = true;
        } else if (keyboardShown) {
            keyboardShown = false;
            Activity activity = fragment.getActivity();
            if (activity != null) {
                View focusedView = activity.getCurrentFocus();
                if (focusedView != null) {
                    callback.onKeyboardHidden(focusedView);
                }
            }
        }
    }
}
