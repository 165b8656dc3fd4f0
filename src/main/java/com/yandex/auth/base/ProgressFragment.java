/*
 * Base fragment that owns the config and theme provider for a screen and toggles the activity's
 * shared progress view. The config comes from the saved state when the fragment is recreated;
 * otherwise it is fetched lazily from the activity and written back in onSaveInstanceState. The
 * progress view is looked up in the activity, so it is only available after onActivityCreated.
 */
package com.yandex.auth.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AuthHelper;
import com.yandex.auth.ConfigBuilder;
import com.yandex.auth.R;
import com.yandex.auth.ui.providers.ThemeProvider;
import com.yandex.auth.util.AccountUtils;

public class ProgressFragment extends Fragment implements ConfigProvider {

    private AmConfig config;
    private View progressView;
    public ThemeProvider uiProvider;
    public boolean progressShown;

    /**
     * Раскрыть view.
     */
    public static void expandView(View view) {
        // Expanding sets the height to wrap content while collapsing sets it to zero, so the pair
        // hides and reveals a view without changing its visibility.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(lp);
        view.bringToFront();
        AuthHelper.requestParentLayout(view);
    }

    /**
     * Свернуть {@link View}
     */
    public static void collapseView(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = 0;
        view.setLayoutParams(lp);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            config = ConfigBuilder.configFromBundle(savedInstanceState.getBundle("config"));
        }
        // getConfig here falls back to the activity's config when nothing was saved.
        uiProvider = AuthHelper.createThemeProvider(getActivity(), getConfig());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Activity activity = getActivity();
        if (activity != null) {
            progressView = activity.findViewById(R.id.am_progress);
            if (progressView != null) {
                View image = progressView.findViewById(R.id.am_progress_view);
                Animation animation = AnimationUtils.loadAnimation(activity, R.anim.ui_kit_progress);
                animation.setRepeatCount(Animation.INFINITE);
                // The image view inside the progress container is expected to exist, and its
                // animation repeats without end.
                image.startAnimation(animation);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle("config", ConfigBuilder.toBundle(getConfig()));
    }

    @Override
    public final AmConfig getConfig() {
        if (config != null) return config;
        return config = AccountUtils.getConfig(getActivity());
    }

    public final void showProgress() {
        // The flag is updated even when no progress view was found, so it reflects the requested
        // state rather than what is on screen.
        progressShown = true;
        if (progressView == null) return;
        progressView.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progressShown = false;
        if (progressView == null) return;
        progressView.setVisibility(View.GONE);
    }
}
