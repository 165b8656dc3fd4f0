/*
 * Shows the splash layout, keeps its container and splash view for subclasses, and locks the
 * screen to the orientation it has at creation. startActivityWithTransition opens the next screen
 * with the splash_out exit animation, using ActivityOptions or overridePendingTransition depending
 * on API level.
 */
package com.yandex.uikit.splash;

import android.app.ActivityOptions;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.Surface;
import android.widget.FrameLayout;

import com.yandex.uikit.R;

/**
 * Activity that represents a splash screen.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The orientation is locked before the layout is set, so the splash keeps the orientation
        // it starts in.
        lockOrientation();
        setContentView(R.layout.yandex_activity_splash);
        // Both views come from yandex_activity_splash, so the getters return null until onCreate
        // has run.
        splashContainer = (FrameLayout) findViewById(R.id.splash_container);
        splashView = (SplashView) findViewById(R.id.splash_view);
    }

    protected FrameLayout getSplashContainer() {
        return splashContainer;
    }

    protected SplashView getSplashView() {
        return splashView;
    }


    private FrameLayout splashContainer;
    private SplashView splashView;

    /**
     * Starts provided intent with proper custom animations for android api prior
     * and after api with overridePendingTransition support
     *
     * @param intent next intent that should be started
     */
    public void startActivityWithTransition(@NonNull Intent intent) {
        // From API 16 the animation travels in the options bundle: 0 means no enter animation, and
        // splash_out animates this activity out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            startActivity(intent,
                ActivityOptions.makeCustomAnimation(this, 0, R.anim.splash_out)
                    .toBundle());
        } else {
            startActivity(intent);
            // Before API 16 the same animation pair is applied straight after startActivity, which
            // is where overridePendingTransition must be called.
            overridePendingTransition(0, R.anim.splash_out);
        }
    }

    /**
     * @see android.content.pm.ActivityInfo#SCREEN_ORIENTATION_LOCKED
     */
    private static final int SCREEN_ORIENTATION_LOCKED = 14;

    /**
     * Locks the screen to its current orientation.
     */
    private void lockOrientation() {
        // The platform supports the LOCKED value from API 18 on. Earlier versions get a fixed
        // orientation worked out from the configuration and the display rotation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setRequestedOrientation(SCREEN_ORIENTATION_LOCKED);
        } else {
            int rotation = getWindow().getWindowManager().getDefaultDisplay().getRotation();
            int orientation = getResources().getConfiguration().orientation;
            int newOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            // Rotation picks normal or reverse: a landscape configuration at ROTATION_270 takes
            // the else branch and becomes REVERSE_LANDSCAPE. Any other orientation value leaves
            // UNSPECIFIED.
            switch (orientation) {
                case Configuration.ORIENTATION_PORTRAIT:
                    if (rotation == Surface.ROTATION_0 ||
                            rotation == Surface.ROTATION_270) {
                        newOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    } else {
                        newOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    }
                    break;
                case Configuration.ORIENTATION_LANDSCAPE:
                    if (rotation == Surface.ROTATION_0 ||
                            rotation == Surface.ROTATION_90) {
                        newOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    } else {
                        newOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    }
                    break;
            }
            setRequestedOrientation(newOrientation);
        }
    }
}
