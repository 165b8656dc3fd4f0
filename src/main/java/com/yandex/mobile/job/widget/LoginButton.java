/*
 * TextView that calls AmHelper.startAddAccount when clicked. The click listener is set in the
 * one-argument constructor, or in onFinishInflate for inflated views. It uses the hosting Activity
 * when the context is one, and otherwise the activity passed to setActivity.
 */
package com.yandex.mobile.job.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.yandex.mobile.job.utils.AmHelper;
import com.yandex.mobile.job.utils.L;

/**
 * TextView, который при нажатии запускает авторизацию.
 */
public class LoginButton extends TextView {

    /**
     * activity для запуска логина.
     */
    Activity activity;

    public LoginButton(Context context) {
        super(context);
        setupClickListener();
    }

    public LoginButton(Context context, AttributeSet attrs) {
        // The constructors that take attributes leave the listener to onFinishInflate, so a view
        // built with them in code responds to clicks only after that runs.
        super(context, attrs);
    }

    public LoginButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LoginButton(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setupClickListener();
    }

    private void setupClickListener() {
        // A context that wraps an Activity without being one is not detected, so in that case
        // setActivity must be called.
        if (getContext() instanceof Activity) {
            setActivity(((Activity) getContext()));
        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no activity, a click does nothing except log a NullPointerException through
                // L.
                if (activity != null) {
                    AmHelper.startAddAccount(activity);
                } else {
                    L.logException("LoginButton",
                            new NullPointerException("No activity available to start auth"));
                }
            }
        });
    }

    /**
     * Устанавливает activity, из которого будет запускаться логин.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

}
