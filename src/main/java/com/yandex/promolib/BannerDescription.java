/*
 * Pairs a banner's data with the view that displays it.
 */
package com.yandex.promolib;

import android.view.View;

/**
 * A banner about to be shown or being shown: its data and, once shown, its view.
 */
public interface BannerDescription {

    BannerData getBannerData();

    View getView();
}
