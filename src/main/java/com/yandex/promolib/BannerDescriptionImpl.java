/*
 * Pairs one banner's data, fixed at construction, with a view that is attached later through
 * setView and stays null until then.
 */
package com.yandex.promolib;

import android.view.View;

/* package */ class BannerDescriptionImpl implements BannerDescription {

    private final BannerData mBannerData;
    private View mView;

    /* package */ BannerDescriptionImpl(BannerData data) {
        mBannerData = data;
    }

    @Override
    public BannerData getBannerData() {
        return mBannerData;
    }

    @Override
    public View getView() {
        return mView;
    }

    public void setView(View view) {
        mView = view;
    }

}
