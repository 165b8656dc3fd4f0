/*
 * Click listener that forwards every click to openRegion on the held JobDetailActivity_; it is
 * attached to the contact view.
 */
package com.yandex.mobile.job.activity;

import android.view.View;

 class JobDetailActivity_$8
    implements View.OnClickListener
{

    final JobDetailActivity_ activity;

    JobDetailActivity_$8(JobDetailActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openRegion();
    }
    
}
