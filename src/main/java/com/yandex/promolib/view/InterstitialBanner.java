/*
 * Shows a full-screen banner inflated from a layout found by name and added over the content on
 * every attachTo. bindViews wires the close and skip controls to the cancel listener and the image
 * to the confirm listener. The dismissible and enabled flags in the data make those controls
 * invisible while keeping them in the layout. isReady needs a bitmap, and hide only sets the view
 * gone, leaving it in the hierarchy.
 */
package com.yandex.promolib.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yandex.promolib.YPLBannerController;
import com.yandex.promolib.util.ResourceHelper;

class InterstitialBanner extends Banner {

    public InterstitialBanner(YPLBannerController controller) {
        super(controller);
    }

    /**
     * Layout and root view share one resource name and are resolved by resource type.
     */
    static int getLayoutId(Activity activity) {
        return ResourceHelper.getLayoutId(activity, "ypl_banner_interstitial");
    }

    static int getViewId(Activity activity) {
        return ResourceHelper.getViewId(activity, "ypl_banner_interstitial");
    }

    @Override
    public boolean isReady() {
        return bitmap != null;
    }

    @Override
    public void hide(int reason) {
        this.view.setVisibility(View.GONE);
    }

    @Override
    protected void attachTo(Activity activity) {

        int viewId = getViewId(activity);
        int layoutId = getLayoutId(activity);

        View view = LayoutInflater.from(activity).inflate(layoutId, null);
        activity.addContentView(view,
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

        // hide and bindViews use this.view without checks, so the id must resolve in the added
        // layout.
        this.view = activity.findViewById(viewId);
        bindViews();
    }

    private void bindViews() {

        View.OnClickListener cancelListener = getCancelListener();

        View closeView = ResourceHelper.findView(view, "ypl_banner_int_btn_close");
        // INVISIBLE rather than GONE keeps each control's space, so the layout does not shift.
        closeView.setVisibility(bannerData.isDismissible() ? View.VISIBLE : View.INVISIBLE);
        closeView.setOnClickListener(cancelListener);

        View skipView = ResourceHelper.findView(view,"ypl_banner_int_btn_skip");
        skipView.setVisibility(!bannerData.isEnabled() ? View.INVISIBLE : View.VISIBLE);
        skipView.setOnClickListener(cancelListener);

        // Sets the base imageView so that Banner.updateImage fills it after attachTo.
        imageView = (ImageView) ResourceHelper.findView(view, "ypl_banner_int_image");
        imageView.setOnClickListener(getConfirmListener());
    }
}
