/*
 * Click listener that forwards every click to openWebsite on the held CompanyDetailActivity_;
 * onViewChanged attaches it to the URL text.
 */
package com.yandex.mobile.job.activity;

import android.view.View;

 class CompanyDetailActivity_$2
    implements View.OnClickListener
{

    final CompanyDetailActivity_ activity;

    CompanyDetailActivity_$2(CompanyDetailActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openWebsite();
    }
    
}
