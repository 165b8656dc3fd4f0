/*
 * Click listener that forwards every click to openLink on the held JobDetailActivity_; it is
 * attached to the partner logo.
 */
package com.yandex.mobile.job.activity;

import android.view.View;

 class JobDetailActivity_$3
    implements View.OnClickListener
{

    final JobDetailActivity_ activity;

    JobDetailActivity_$3(JobDetailActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openLink();
    }
    
}
