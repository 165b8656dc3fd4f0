/*
 * Click listener that forwards every click to shareJob on the held JobDetailActivity_; it is
 * attached to the floating share button.
 */
package com.yandex.mobile.job.activity;

import android.view.View;

 class JobDetailActivity_$5
    implements View.OnClickListener
{

    final JobDetailActivity_ activity;

    JobDetailActivity_$5(JobDetailActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.shareJob();
    }
    
}
