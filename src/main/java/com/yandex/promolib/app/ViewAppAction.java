/*
 * Opens the app's view URL with an ACTION_VIEW intent, letting the system pick the activity that
 * handles it.
 */
package com.yandex.promolib.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

class ViewAppAction implements PromoAppAction {

    public ViewAppAction() {
    }

    @Override
    public void performAction(Context context, PromoApp app) {
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(app.getViewUrl())));
    }
}
