/*
 * Holds the presentation options an activity returns from onPreStartPresentation: vertical
 * margins, confirm and cancel button backgrounds and click actions, and an optional native layout
 * with its listener. Each button background is given as a resource ID or a Drawable; the setters
 * keep one form and clear the other, using -1 for no resource and null for no drawable, and
 * setConfirmCancelNoBackgrounds clears both. The margin setters return this so calls can be
 * chained.
 */
package com.yandex.promolib;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

public class YPLBannerParams {

    /**
     * Pixel margins, 0 until setBottomVerticalPosition or setTopVerticalPosition changes them.
     */
    int mMarginBottomPixels = 0;
    int mMarginTopPixels = 0;
    View.OnClickListener mOnClickConfirmActionListener = null;
    View.OnClickListener mOnClickCancelActionListener = null;
    /**
     * Default selector drawables stay in use until a setter replaces them; -1 marks no resource.
     */
    int mConfirmBackgroundResourceID = R.drawable.announce_confirm_btn_selector;
    int mCancelBackgroundResourceID = R.drawable.announce_cancel_btn_selector;
    Drawable mConfirmBackgroundDrawable = null;
    Drawable mCancelBackgroundDrawable = null;
    private NativeBannerListener mNativeBannerListener;

    /**
     * Null unless setNativeView is called; both overloads store their layout here as a ViewGroup.
     */
    private ViewGroup mNativeView;

    public int getConfirmBackgroundResourceID() {
        return mConfirmBackgroundResourceID;
    }

    public int getCancelBackgroundResourceID() {
        return mCancelBackgroundResourceID;
    }

    public Drawable getConfirmBackgroundDrawable() {
        return mConfirmBackgroundDrawable;
    }

    public Drawable getCancelBackgroundDrawable() {
        return mCancelBackgroundDrawable;
    }

    public int getMarginBottomPixels() {
        return mMarginBottomPixels;
    }

    public int getMarginTopPixels() {
        return mMarginTopPixels;
    }

    /**
     * Returns declared native banner view group.
     * @return  declared view group.
     */
    public ViewGroup getNativeView() {
        return mNativeView;
    }

    public NativeBannerListener getNativeBannerListener() {
        return mNativeBannerListener;
    }

    public View.OnClickListener getOnClickCancelAction() {
        return mOnClickCancelActionListener;
    }

    public View.OnClickListener getOnClickConfirmAction() {
        return mOnClickConfirmActionListener;
    }

    /**
     * Returns this so it can be chained with setTopVerticalPosition.
     */
    public YPLBannerParams setBottomVerticalPosition(int bottomMarginPixels) {
        mMarginBottomPixels = bottomMarginPixels;
        return this;
    }

    public void setCancelButtonBackground(int resourceID) {
        mCancelBackgroundResourceID = resourceID;
        mCancelBackgroundDrawable = null;
    }

    /**
     * The -1 resource ID marks that only the drawable is set for the cancel button.
     */
    public void setCancelButtonBackground(Drawable drawable) {
        mCancelBackgroundDrawable = drawable;
        mCancelBackgroundResourceID = -1;
    }

    public void setConfirmButtonBackground(int resourceID) {
        mConfirmBackgroundResourceID = resourceID;
        mConfirmBackgroundDrawable = null;
    }

    /**
     * Same rule as the cancel button: the drawable replaces the resource, which becomes -1.
     */
    public void setConfirmButtonBackground(Drawable drawable) {
        mConfirmBackgroundDrawable = drawable;
        mConfirmBackgroundResourceID = -1;
    }

    /**
     * Leaves both buttons with neither a resource nor a drawable.
     */
    public void setConfirmCancelNoBackgrounds() {
        mConfirmBackgroundResourceID = -1;
        mConfirmBackgroundDrawable = null;
        mCancelBackgroundResourceID = -1;
        mCancelBackgroundDrawable = null;
    }

    /**
     * Declares text layout for show a banner.
     * @param layout    native text banner layout.
     * @param listener  listener which will be notified about events of banner view.
     */
    public void setNativeView(NativeTextLayout layout, NativeBannerListener listener) {
        // Replaces any layout and listener from an earlier call of either overload.
        mNativeView = layout;
        mNativeBannerListener = listener;
    }

    /**
     * Declares image layout for show a banner.
     * @param layout    native image banner layout.
     * @param listener  listener which will be notified about events of banner view.
     */
    public void setNativeView(NativeImageLayout layout, NativeBannerListener listener) {
        mNativeView = layout;
        mNativeBannerListener = listener;
    }

    public void setOnClickCancelAction(View.OnClickListener onClickAction) {
        mOnClickCancelActionListener = onClickAction;
    }

    public void setOnClickConfirmAction(View.OnClickListener onClickAction) {
        mOnClickConfirmActionListener = onClickAction;
    }

    public YPLBannerParams setTopVerticalPosition(int topMarginPixels) {
        mMarginTopPixels = topMarginPixels;
        return this;
    }
}
