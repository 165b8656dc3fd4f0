/*
 * Routes a click on one app item to the owning PromoAppsView, which receives the clicked view's
 * context together with the app this listener was built for.
 */
package com.yandex.promolib.app;

import android.content.Context;
import android.view.View;

class AppClickListener implements View.OnClickListener {
    final PromoAppsView.AppViewHolder holder;
    final PromoApp app;

    AppClickListener(PromoAppsView.AppViewHolder holder, PromoApp app) {
        this.holder = holder;
        this.app = app;
    }

    @Override
    public void onClick(View view) {
        Context context = view.getContext();
        holder.appsView.clickApp(context, app);
    }
}
