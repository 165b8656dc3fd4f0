/*
 * Holds the fragment through a weak reference. Each click is forwarded only if the fragment still
 * exists, is added, and itself implements View.OnClickListener.
 */
package com.yandex.auth.util;

import android.support.v4.app.Fragment;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Passes clicks to a fragment that handles them, while it is added; the view does not keep the
 * fragment alive.
 */
public final class FragmentClickListener implements View.OnClickListener {
    private final WeakReference<Fragment> fragment;

    public FragmentClickListener(Fragment fragment) {
        this.fragment = new WeakReference<>(fragment);
    }

    @Override
    public void onClick(View v) {
        Fragment target = fragment.get();
        // isAdded filters out fragments that can still be reached but are detached, whose activity
        // and views may be gone.
        if (target != null && target.isAdded() && target instanceof View.OnClickListener) {
            ((View.OnClickListener) target).onClick(v);
        }
    }
}
