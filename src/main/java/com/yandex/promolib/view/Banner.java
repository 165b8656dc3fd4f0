/*
 * Base for every banner form: it holds the controller, that controller's banner data and bitmap,
 * and the cancel and confirm listeners that subclasses attach to their views. show drives display
 * in a fixed order. First the subclass attachTo builds or binds views and sets view and imageView;
 * then updateImage fills or hides the image; then a global layout listener is registered on the
 * view. Subclasses must leave getView non-null after attachTo, since show dereferences it.
 */
package com.yandex.promolib.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yandex.promolib.YPLBannerController;
import com.yandex.promolib.YPLBannerParams;
import com.yandex.promolib.campaign.BannerInfo;
import com.yandex.promolib.util.StringUtils2;

public abstract class Banner {

    final YPLBannerController controller;
    /**
     * Read from the controller once, at construction.
     */
    Bitmap bitmap;

    final BannerInfo bannerData;

    /**
     * Root of the shown banner; set by attachTo in the subclasses that do not override getView.
     */
    View view;
    /**
     * Optional image target read by updateImage; when null, updateImage does nothing.
     */
    ImageView imageView;
    private View.OnClickListener cancelListener;
    private View.OnClickListener confirmListener;

    /**
     * Listeners are created once, so every view bound through the getters shares the same two
     * instances.
     */
    public Banner(YPLBannerController controller) {
        this.cancelListener = new BannerCancelListener(this);
        this.confirmListener = new BannerConfirmListener(this);
        this.controller = controller;
        this.bannerData = controller.getBannerData();
        this.bitmap = controller.getBitmap();
    }

    protected abstract void attachTo(Activity activity);

    public abstract boolean isReady();

    public View getView() {
        return view;
    }

    public void show(Activity activity) {

        this.attachTo(activity);

        this.updateImage();

        this.addLayoutListener();

        View view = this.getView();

        view.requestLayout();
        view.invalidate();
    }

    /**
     * "top" and "bottom" each set one parent-align rule and remove the opposite one; any other
     * position keeps the existing rules. User margins replace both margins when either is
     * positive, e.g. top 12 and bottom 0 gives topMargin 12 and bottomMargin 0.
     */
    protected void applyPosition(BannerInfo bannerInfo, RelativeLayout.LayoutParams layoutParams) {

        switch (bannerInfo.getPosition()) {
            case "top":
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                break;
            case "bottom":
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                break;
            default:
                break;
        }

        YPLBannerParams userBannerParams = controller.getUserBannerParams();
        if (userBannerParams.getMarginTopPixels() > 0 || userBannerParams.getMarginBottomPixels() > 0) {
            layoutParams.bottomMargin = userBannerParams.getMarginBottomPixels();
            layoutParams.topMargin = userBannerParams.getMarginTopPixels();
        }
    }

    /**
     * Registers a new listener, holding this banner and its view, on each call; show calls this
     * once per display.
     */
    private void addLayoutListener()  {

        final View view = getView();
        final ViewTreeObserver vto = view.getViewTreeObserver();
        vto.addOnGlobalLayoutListener (new BannerLayoutListener (this, view));
    }

    /**
     * The image is shown only when the action is non-empty, and then with whatever bitmap was
     * captured at construction, possibly null.
     */
    private void updateImage() {

        if (imageView == null) {
            return;
        }

        if (!StringUtils2.isNullOrEmpty(bannerData.getAction())) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    public abstract void hide(int reason);

    public View.OnClickListener getCancelListener() {
        return this.cancelListener;
    }

    public View.OnClickListener getConfirmListener() {
        return this.confirmListener;
    }
}
