/*
 * Binds a text banner to a host NativeTextLayout. isReady works out from the captions which
 * buttons exist, checks that the layout offers the views they need, reports the result to the
 * native listener and stores the button flags. attachTo depends on those flags. It fetches the
 * views and binds confirm to its button or to the whole layout, and cancel to its button or to the
 * close view. It then fills the icon and text and sets visibility. isReady has to run before
 * attachTo, or both flags stay false and the close view alone handles cancel.
 */
package com.yandex.promolib.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.yandex.promolib.NativeTextLayout;
import com.yandex.promolib.YPLBannerController;
import com.yandex.promolib.util.ViewUtils;

class NativeTextBanner extends NativeBanner {

    private final NativeTextLayout layout;

    /**
     * Set by isReady and read by bindListeners and applyVisibility.
     */
    private boolean hasConfirm;
    private boolean hasCancel;

    private View closeView;
    private Button confirmButton;
    private Button cancelButton;

    private ImageView iconView;
    private TextView textView;
    private TextView titleView;

    public NativeTextBanner(YPLBannerController controller, NativeTextLayout layout) {
        super(controller);
        this.layout = layout;
    }

    @Override
    public boolean isReady() {

        // Example: a confirm caption "Go" with no cancel caption needs a confirm button, text and
        // title views, and a close view, while the cancel button may be absent.
        boolean correctParams = this.bannerData.getType() == 1;

        this.hasConfirm = !TextUtils.isEmpty(this.bannerData.getConfirmBtnCaption());
        this.hasCancel = !TextUtils.isEmpty(this.bannerData.getCancelBtnCaption());

        boolean correctLayout =
                (!this.hasConfirm || this.layout.getBtnConfirmView() != null) &&
                        (!this.hasCancel || this.layout.getBtnCancelView() != null);

        // The button check is folded into correctParams so correctLayout can be reused for the
        // text, title and close-view check.
        correctParams = correctParams && correctLayout;

        // The close view is only required when there is no cancel button.
        correctLayout =
                this.layout.getTextView() != null && this.layout.getTitleView() != null &&
                        (this.hasCancel || this.layout.getCloseView() != null);

        boolean isReady = correctParams && correctLayout;

        // Reported on every call, as in the image form.
        if (isReady) {
            this.bannerListener.onNativeBannerBindSuccess();
        } else {
            this.bannerListener.onNativeBannerBindError();
        }

        return isReady;
    }

    @Override
    protected void attachTo(Activity activity) {

        // Optional views may be null here; only those the flags require are used directly below.
        this.closeView = this.layout.getCloseView();
        this.confirmButton = this.layout.getBtnConfirmView();
        this.cancelButton = this.layout.getBtnCancelView();
        this.iconView = this.layout.getIconView();
        this.titleView = this.layout.getTitleView();
        this.textView = this.layout.getTextView();

        this.bindListeners();
        this.updateIcon();

        this.textView.setText(bannerData.getText());
        this.titleView.setText(bannerData.getTitle());

        this.applyVisibility();

    }

    /**
     * Without a confirm caption the whole layout becomes the confirm target; without a cancel
     * caption the close view dismisses.
     */
    private void bindListeners() {

        View.OnClickListener confirmListener = this.getConfirmListener();
        View.OnClickListener cancelListener = this.getCancelListener();

        if (this.hasConfirm) {
            this.confirmButton.setOnClickListener(confirmListener);
            this.confirmButton.setText(this.bannerData.getConfirmBtnCaption());
        } else {
            this.layout.setOnClickListener(confirmListener);
        }

        if (this.hasCancel) {
            this.cancelButton.setOnClickListener(cancelListener);
            this.cancelButton.setText(this.bannerData.getCancelBtnCaption());
        } else {
            this.closeView.setOnClickListener(cancelListener);
        }
    }

    /**
     * The icon is optional: with no view there is nothing to do, and with no bitmap the icon is
     * hidden.
     */
    private void updateIcon() {

        if (this.iconView == null) {
            return;
        }

        if (this.bitmap2 != null) {
            this.iconView.setImageBitmap(this.bitmap2);
            this.iconView.setVisibility(View.VISIBLE);
        } else {
            this.iconView.setVisibility(View.GONE);
        }
    }

    /**
     * The close view shows only when there is no cancel button. An empty title hides the title
     * view; otherwise its visibility is left as the host layout set it.
     */
    private void applyVisibility() {

        ViewUtils.setVisibility(this.confirmButton, this.hasConfirm ? View.VISIBLE : View.GONE);
        ViewUtils.setVisibility(this.cancelButton, this.hasCancel ? View.VISIBLE : View.GONE);

        ViewUtils.setVisibility(this.closeView, this.hasCancel ? View.GONE : View.VISIBLE);

        if (TextUtils.isEmpty(this.bannerData.getTitle()))
            this.titleView.setVisibility(View.GONE);
    }

    @Override
    public ViewGroup getLayout() {
        return this.getTextLayout();
    }

    /**
     * Typed accessor; getLayout returns this same object.
     */
    public NativeTextLayout getTextLayout() {
        return this.layout;
    }
}
