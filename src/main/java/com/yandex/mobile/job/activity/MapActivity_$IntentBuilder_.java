/*
 * Builds intents that open MapActivity_, carrying a selected address and a list of addresses under
 * the keys that MapActivity_ reads back. startForResult tries a support fragment, then a platform
 * fragment, then an activity context, and falls back to a plain start on any other context.
 */
package com.yandex.mobile.job.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.yandex.mobile.job.model.Address;

import java.util.ArrayList;

import org.androidannotations.api.builder.ActivityIntentBuilder;

public class MapActivity_$IntentBuilder_
        extends ActivityIntentBuilder<MapActivity_$IntentBuilder_> {

    private android.support.v4.app.Fragment supportFragment;
    private Fragment fragment;

    public MapActivity_$IntentBuilder_(Context context) {
        super(context, MapActivity_.class);
    }

    /**
     * Launch options reach a platform fragment only on Jelly Bean and later. From a non-activity
     * context, requestCode is dropped and no result comes back.
     */
    @Override
    public void startForResult(int requestCode) {
        if (supportFragment!= null) {
            supportFragment.startActivityForResult(intent, requestCode);
        } else {
            if (fragment!= null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    fragment.startActivityForResult(intent, requestCode);
                }
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        context.startActivity(intent, lastOptions);
                    } else {
                        context.startActivity(intent);
                    }
                }
            }
        }
    }

    public MapActivity_$IntentBuilder_ withSelectedAddress(Address selectedAddress) {
        return super.extra("selectedAddress", selectedAddress);
    }

    /**
     * This key must match the one read in loadIntentExtras of MapActivity_.
     */
    public MapActivity_$IntentBuilder_ withAddresses(ArrayList<Address> addresses) {
        return super.extra("addresses", addresses);
    }

}
