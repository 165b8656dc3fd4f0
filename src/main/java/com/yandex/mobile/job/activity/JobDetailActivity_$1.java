/*
 * Click listener that forwards every click to openMap on the held JobDetailActivity_; it is
 * attached to the view with id offers.
 */
package com.yandex.mobile.job.activity;

import android.view.View;

 class JobDetailActivity_$1
    implements View.OnClickListener
{

    final JobDetailActivity_ activity;

    JobDetailActivity_$1(JobDetailActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openMap();
    }
    
}
