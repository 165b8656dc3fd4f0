/*
 * Click listener that passes the clicked view on to the activity's own onClick; it is attached to
 * the share button.
 */
package com.yandex.mobile.job.activity;

import android.view.View;

 class JobDetailActivity_$2
    implements View.OnClickListener
{

    final JobDetailActivity_ activity;

    JobDetailActivity_$2(JobDetailActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onClick(view);
    }
    
}
