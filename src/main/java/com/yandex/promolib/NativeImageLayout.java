/*
 * FrameLayout that looks up an image banner's image and close views by id among its children,
 * searching again on every call.
 */
package com.yandex.promolib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A host's own layout for image banners, given through YPLBannerParams.setNativeView. Its children
 * carry the ids of the built-in banner: ypl_banner_image_content and ypl_banner_image_close.
 */
public class NativeImageLayout extends FrameLayout {

    public NativeImageLayout(Context context) {
        super(context);
    }

    public NativeImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ImageView getImageView() {
        // Returns null if no child has this id; a child with the id that is not an ImageView
        // throws ClassCastException.
        return (ImageView) findViewById(R.id.ypl_banner_image_content);
    }

    public View getCloseView() {
        // Any view type works here, since no cast is made.
        return findViewById(R.id.ypl_banner_image_close);
    }
}
