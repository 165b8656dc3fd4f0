/*
 * Reports keyboard visibility changes by comparing the root view's height with the visible window
 * frame on each global layout. The listener hears only transitions, not every layout pass.
 */
package com.yandex.auth.util;

import android.graphics.Rect;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * This class facilitates subscription to ViewTreeObserver.OnGlobalLayoutListener
 * in order to detect virtual keyboard visibility.
 */
public final class KeyboardVisibilityDetector implements ViewTreeObserver.OnGlobalLayoutListener {

    private View view;
    private KeyboardVisibilityListener listener;
    private final Rect visibleFrame;
    private final int threshold;
    private boolean keyboardOpen;

    public KeyboardVisibilityDetector(View view, KeyboardVisibilityListener listener) {
        this.view = view;
        this.listener = listener;
        // The threshold is 148 dp from Lollipop onward and 100 dp before; it is kept in dp and
        // converted to pixels on each layout.
        int thresholdDp = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? 100 + 48 : 100;
        this.threshold = thresholdDp;
        this.visibleFrame = new Rect();
    }

    @Override
    public final void onGlobalLayout() {
        final int thresholdPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                threshold, view.getResources().getDisplayMetrics());
        view.getWindowVisibleDisplayFrame(visibleFrame);
        // For example, at density 2 the 148 dp threshold is 296 px; a 1920 px root with a 1000 px
        // visible frame differs by 920, so the keyboard counts as open.
        boolean keyboardOpen = view.getRootView().getHeight()
                - (visibleFrame.bottom - visibleFrame.top) >= thresholdPx;
        if (keyboardOpen != this.keyboardOpen) {
            this.keyboardOpen = keyboardOpen;
            listener.onVisibilityChanged(keyboardOpen);
        }
    }
}
