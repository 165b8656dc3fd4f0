package com.yandex.uikit.splash;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yandex.uikit.R;

/**
 * View for splash screen.
 */
public class SplashView extends LinearLayout {


    public SplashView(Context context) {
        super(context);
        initView(context);
    }

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SplashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Four-argument super constructor exists only from Lollipop; calling it earlier fails at
     * runtime.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SplashView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Shared by every constructor so the layout is inflated exactly once whichever path the
     * framework uses.
     */
    private void initView(@NonNull Context context) {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater layoutInflater =
            (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with this as the parent and attached, so the widget layout's root children
            // become children of this vertical LinearLayout.
            layoutInflater.inflate(R.layout.yandex_widget_splash, this);

        // Must come after inflation; findViewById returns null before the logo is attached.
        logoView = (ImageView) findViewById(R.id.splash_logo);
    }

    /**
     * Sets drawable from given resource id as the splash logo
     *
     * @param resId id for drawable that should be used as logo
     */
    @UiThread
    public void setLogoResource(@DrawableRes int resId) {
        logoView.setImageResource(resId);
    }

    /**
     * Sets given drawable as the splash logo
     *
     * @param drawable image that should be used as logo
     */
    @UiThread
    public void setLogoResource(Drawable drawable) {
        logoView.setImageDrawable(drawable);
    }

    private ImageView logoView;
}
