/*
 * FrameLayout whose getters look up a text banner's views by id among its children, searching
 * again on every call.
 */
package com.yandex.promolib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A host's own layout for text banners, given through YPLBannerParams.setNativeView. Its children
 * carry the ids of the built-in banner: ypl_banner_title and ypl_banner_message (required),
 * ypl_banner_icon, ypl_banner_close, ypl_banner_positive_btn (confirm), ypl_banner_negative_btn
 * (cancel).
 */
public class NativeTextLayout extends FrameLayout {

    public NativeTextLayout(Context context) {
        super(context);
    }

    public NativeTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TextView getTitleView() {
        // Each typed getter returns null when its id is absent and throws ClassCastException when
        // the view has another type.
        return (TextView) findViewById(R.id.ypl_banner_title);
    }

    public TextView getTextView() {
        return (TextView) findViewById(R.id.ypl_banner_message);
    }

    public ImageView getIconView() {
        return (ImageView) findViewById(R.id.ypl_banner_icon);
    }

    public View getCloseView() {
        // Unlike the others, the close view is returned without a cast, so any view can serve.
        return findViewById(R.id.ypl_banner_close);
    }

    public Button getBtnConfirmView() {
        return (Button) findViewById(R.id.ypl_banner_positive_btn);
    }

    public Button getBtnCancelView() {
        return (Button) findViewById(R.id.ypl_banner_negative_btn);
    }
}
