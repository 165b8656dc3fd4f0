/*
 * Positive button of the region dialog: saves the region to preferences, opens MainActivity_,
 * finishes the loader and resets the startup service.
 */
package com.yandex.mobile.job.activity;

import android.content.DialogInterface;

import com.yandex.mobile.job.model.Region;

 class LoaderActivity$2
    implements android.content.DialogInterface.OnClickListener
{

    final LoaderActivity activity;
    final Region region;

    LoaderActivity$2(LoaderActivity activity, Region region) {
        this.activity = activity;
        this.region = region;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The region is saved before MainActivity_ starts, so the main screen sees the stored
        // region.
        activity.saveRegion(region);
        MainActivity_.intentBuilder(activity).start();
        activity.finish();
        activity.startupService.reset();
    }
    
}
