/*
 * Click listener that forwards every click to callPhone on the held JobDetailActivity_; it is
 * attached to the phone text view.
 */
package com.yandex.mobile.job.activity;

import android.view.View;

 class JobDetailActivity_$6
    implements View.OnClickListener
{

    final JobDetailActivity_ activity;

    JobDetailActivity_$6(JobDetailActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.callPhone();
    }
    
}
