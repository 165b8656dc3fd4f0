/*
 * Frame layout that inflates its info layout into itself on construction and keeps the logo image
 * view in a public field so callers can set the logo.
 */
package com.yandex.auth.external;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yandex.auth.R;

public class ExternalServiceInfoView extends FrameLayout {
    public ImageView logoView;

    public ExternalServiceInfoView(Context context) {
        super(context);
        inflate(context, R.layout.am_view_external_service_info, this);
        this.logoView = (ImageView) findViewById(R.id.amLogotypeImageView);
    }
}
