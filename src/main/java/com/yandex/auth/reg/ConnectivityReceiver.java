/*
 * Listens for connectivity broadcasts for one registration fragment. When the device is connected
 * again, it walks the fragment's validator field states. For each field whose error code is
 * "network", it clears the text tag on that field's view and passes the view to the fragment's
 * onNetworkErrorView hook.
 */
package com.yandex.auth.reg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.yandex.auth.AuthHelper;
import com.yandex.auth.reg.validation.FieldState;
import com.yandex.auth.util.CommonUtils;

final class ConnectivityReceiver extends BroadcastReceiver {

    private RegistrationFragment fragment;

    ConnectivityReceiver(RegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        RegistrationFragment fragment = this.fragment;

        // Disconnect broadcasts also arrive here; only a connected state clears anything.
        if (CommonUtils.isNetworkConnected(fragment.getActivity())) {
            for(FieldState fieldState: fragment.validator.state.fields) {
                if (fieldState.errorCode == "network") {
                    // Unboxing requires a view id in fieldViewIds for each such field key.
                    int id = fragment.fieldViewIds.get(fieldState.key);

                    View tv = fragment.getActivity().findViewById(id);
                    AuthHelper.clearTextTag(tv);

                    fragment.onNetworkErrorView(tv);
                }
            }
        }
    }
}
