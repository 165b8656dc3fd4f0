/*
 * Feeds a load result straight into the view's adapter; a failed load changes nothing, so the
 * adapter keeps whatever apps it already shows.
 */
package com.yandex.promolib.app;

import java.util.List;

class AppsAdapterListener implements PromoAppManager.OnLoadListener {
    final PromoAppsView view;

    AppsAdapterListener(PromoAppsView view) {
        this.view = view;
    }

    @Override
    public void onAppsLoaded(List<PromoApp> apps) {
        view.mPromoAdapter.setApps(apps);
    }

    @Override
    public void onLoadFailed(Exception e) {
        // do nothing
    }
}
