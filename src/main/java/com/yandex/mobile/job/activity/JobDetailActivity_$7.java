/*
 * Click listener that forwards every click to openCompany on the held JobDetailActivity_; it is
 * attached to the company logo image.
 */
package com.yandex.mobile.job.activity;

import android.view.View;

 class JobDetailActivity_$7
    implements View.OnClickListener
{

    final JobDetailActivity_ activity;

    JobDetailActivity_$7(JobDetailActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openCompany();
    }
    
}
