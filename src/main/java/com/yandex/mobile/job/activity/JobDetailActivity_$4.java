/*
 * Click listener that forwards every click to openLink on the held JobDetailActivity_; it is
 * attached to linkView (id pinView).
 */
package com.yandex.mobile.job.activity;

import android.view.View;

 class JobDetailActivity_$4
    implements View.OnClickListener
{

    final JobDetailActivity_ activity;

    JobDetailActivity_$4(JobDetailActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openLink();
    }
    
}
