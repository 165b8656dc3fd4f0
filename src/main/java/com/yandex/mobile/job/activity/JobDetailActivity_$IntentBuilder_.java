/*
 * Builds the intent that opens JobDetailActivity_ from a support fragment and launches it for a
 * result. Chainable setters put the job id, title, company id and snippet metro and district ids
 * into the intent as extras. The constructor takes the context from the fragment's activity and
 * stores the fragment. Because the fragment is stored, startForResult starts the activity through
 * that fragment.
 */
package com.yandex.mobile.job.activity;

import android.app.Activity;
import android.app.Fragment;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;

public class JobDetailActivity_$IntentBuilder_
    extends ActivityIntentBuilder<JobDetailActivity_$IntentBuilder_>
{

    private android.support.v4.app.Fragment supportFragment;
    private Fragment fragment;

    @Override
    public void startForResult(int requestCode) {
        // On this path the fragment's onActivityResult receives the result, and lastOptions is not
        // passed on.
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

    public JobDetailActivity_$IntentBuilder_(android.support.v4.app.Fragment supportFragment) {
        // getActivity is called at construction, so the fragment must already be attached; passing
        // a null fragment throws NullPointerException here.
        super(supportFragment.getActivity(), JobDetailActivity_.class);
        this.supportFragment = supportFragment;
    }

    /**
     * Each setter returns this builder through extra, so calls chain. The keys and value types
     * must match what readIntentExtras in JobDetailActivity_ reads back.
     */
    public JobDetailActivity_$IntentBuilder_ snippetMetroId(Integer snippetMetroId) {
        return super.extra("snippetMetroId", snippetMetroId);
    }

    public JobDetailActivity_$IntentBuilder_ jobTitle(String jobTitle) {
        return super.extra("jobTitle", jobTitle);
    }

    public JobDetailActivity_$IntentBuilder_ companyId(Long companyId) {
        return super.extra("companyId", companyId);
    }

    public JobDetailActivity_$IntentBuilder_ snippetDistrictId(Long snippetDistrictId) {
        return super.extra("snippetDistrictId", snippetDistrictId);
    }

    public JobDetailActivity_$IntentBuilder_ jobId(String jobId) {
        // The job id is stored under the key id, which readIntentExtras copies into jobId.
        return super.extra("id", jobId);
    }

}
