/*
 * Builds the intent that opens LoaderActivity_ and launches it for a result. startForResult picks
 * the launcher in a fixed order: the support fragment, then the platform fragment, then the
 * context. The context is used as an activity when it is one. The intent and lastOptions come from
 * the ActivityIntentBuilder base class.
 */
package com.yandex.mobile.job.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;

/**
 * Intent builder for LoaderActivity_.
 */
public class LoaderActivity_$IntentBuilder_
    extends ActivityIntentBuilder<LoaderActivity_$IntentBuilder_>
{

    private android.support.v4.app.Fragment supportFragment;
    private Fragment fragment;

    @Override
    public void startForResult(int requestCode) {
        // startForResult checks this field first, so a non-null support fragment takes precedence
        // over fragment and context.
        if (supportFragment!= null) {
            supportFragment.startActivityForResult(intent, requestCode);
        } else {
            if (fragment!= null) {
                // Launch options can be passed to a fragment only from Jelly Bean up; on older
                // versions they are dropped.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    fragment.startActivityForResult(intent, requestCode);
                }
            } else {
                // Only an activity can receive a result; for any other context the activity is
                // just started and requestCode is ignored.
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

    public LoaderActivity_$IntentBuilder_(Context context) {
        super(context, LoaderActivity_.class);
    }

}
