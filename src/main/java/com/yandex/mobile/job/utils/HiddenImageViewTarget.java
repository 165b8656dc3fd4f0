/*
 * A Glide target that puts the loaded drawable into an ImageView and then makes the view visible,
 * while asking Glide for the image without size limits.
 */
package com.yandex.mobile.job.utils;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;

public class HiddenImageViewTarget extends ImageViewTarget<GlideDrawable> {


    public HiddenImageViewTarget(ImageView imageView) {
        super(imageView);
    }

    @Override
    public void setResource(GlideDrawable resource) {
        view.setImageDrawable(resource);
        // Visibility is switched here, after the drawable is set, so a hidden view appears only
        // once an image has been delivered.
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void getSize(SizeReadyCallback cb) {
        // Reporting Integer.MAX_VALUE for both sides right away means the request does not wait
        // for the view to be measured.
        cb.onSizeReady(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }
}
