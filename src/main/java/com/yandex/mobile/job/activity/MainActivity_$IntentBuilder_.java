/*
 * Builds intents that open MainActivity_, adding the company id and name extras under the keys
 * that MainActivity_.readExtras reads. startForResult picks a launcher in a fixed order: support
 * fragment, then platform fragment, then activity context, then any other context.
 */
package com.yandex.mobile.job.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;

public class MainActivity_$IntentBuilder_
        extends ActivityIntentBuilder<MainActivity_$IntentBuilder_> {

    private android.support.v4.app.Fragment supportFragment;
    private Fragment fragment;

    public MainActivity_$IntentBuilder_(Context context) {
        super(context, MainActivity_.class);
    }

    /**
     * A platform fragment receives lastOptions only from Jelly Bean on. A non-activity context
     * launches through plain startActivity, which returns no result for requestCode.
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

    /**
     * This key must match readExtras in MainActivity_, which reads the value back with
     * getSerializable.
     */
    public MainActivity_$IntentBuilder_ withCompanyId(Long companyId) {
        return super.extra("companyId", companyId);
    }

    public MainActivity_$IntentBuilder_ withCompanyName(String companyName) {
        return super.extra("companyName", companyName);
    }

}
