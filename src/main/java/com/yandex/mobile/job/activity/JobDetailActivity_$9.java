/*
 * Click listener that keeps the activity it was built with and calls its toggleFavorite on every
 * click, whichever view was clicked.
 */
package com.yandex.mobile.job.activity;

import android.view.View;

 /**
  * Forwards star clicks to toggleFavorite.
  */
 class JobDetailActivity_$9
    implements View.OnClickListener
{

    final JobDetailActivity_ activity;

    JobDetailActivity_$9(JobDetailActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.toggleFavorite();
    }
    
}
