/*
 * Click listener that forwards every click to openAllOffers on the held CompanyDetailActivity_;
 * onViewChanged attaches it to the offers text.
 */
package com.yandex.mobile.job.activity;

import android.view.View;

 class CompanyDetailActivity_$1
    implements View.OnClickListener
{

    final CompanyDetailActivity_ activity;

    CompanyDetailActivity_$1(CompanyDetailActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openAllOffers();
    }
    
}
