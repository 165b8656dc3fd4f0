/*
 * Negative button of the region dialog: saves the detected region, then opens
 * SearchRegionActivity_ instead of the main screen, finishes the loader and resets the startup
 * service.
 */
package com.yandex.mobile.job.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.yandex.mobile.job.model.Region;

 class LoaderActivity$3
    implements android.content.DialogInterface.OnClickListener
{

    final LoaderActivity activity;
    final Region region;

    LoaderActivity$3(LoaderActivity activity, Region region) {
        this.activity = activity;
        this.region = region;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The detected region is saved on this path too, so isUserRegionSelected is already true
        // when the search screen opens.
        activity.saveRegion(region);
        Intent intent = new Intent(activity, SearchRegionActivity_.class);
        activity.startActivity(intent);
        activity.finish();
        activity.startupService.reset();
    }
    
}
