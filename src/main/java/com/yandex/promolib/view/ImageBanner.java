/*
 * Shows a full-image banner by inflating its own layout over the activity content on every
 * attachTo. Views are bound only when a bitmap exists: the close control dismisses, the image
 * confirms, and the data position is applied. isReady needs that bitmap. hide detaches the image
 * view from its parent rather than hiding it, so it leaves the hierarchy before a later show adds
 * another.
 */
package com.yandex.promolib.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yandex.promolib.R;
import com.yandex.promolib.YPLBannerController;

class ImageBanner extends Banner {

    public ImageBanner(YPLBannerController controller) {
        super(controller);
    }

    @Override
    public boolean isReady() {
        return bitmap != null;
    }

    @Override
    public void hide(int reason) {
        Activity activity = controller.getActivity();
        // Finds a view with the image id in the activity and removes it from its parent.
        if (activity != null) {
            View imageLayout = activity.findViewById(R.id.ypl_banner_image);
            if (imageLayout != null) {
                ViewGroup parent = (ViewGroup) imageLayout.getParent();
                parent.removeView(imageLayout);
            }
        }
    }

    @Override
    protected void attachTo(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.ypl_banner_image, null);
        activity.addContentView(view,
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

        // this.view is the inner image view, which hide finds again by the same id.
        this.view = view.findViewById(R.id.ypl_banner_image);
        bindImageViews();
    }

    /**
     * Without a bitmap nothing is bound or positioned. Otherwise the imageView set here is filled
     * or hidden by Banner.updateImage, depending on the action.
     */
    private void bindImageViews() {
        if (this.bitmap != null) {
            View closeView = view.findViewById(R.id.ypl_banner_image_close);
            closeView.setVisibility(View.VISIBLE);
            closeView.setOnClickListener(getCancelListener());

            imageView = (ImageView) view.findViewById(R.id.ypl_banner_image_content);
            if (imageView != null) {
                imageView.setOnClickListener(getConfirmListener());
                imageView.setClickable(true);
            }

            applyLayoutPosition();
        }
    }

    private void applyLayoutPosition() {

        // Position is applied only inside a RelativeLayout parent.
        if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            applyPosition(bannerData, layoutParams);
            view.setLayoutParams(layoutParams);
        }
    }
}
