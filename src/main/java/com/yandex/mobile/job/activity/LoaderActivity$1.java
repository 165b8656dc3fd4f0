/*
 * Handles the startup result on the main thread. When the result or its region is missing, the
 * error is reported, MainActivity_ starts and the loader finishes. Otherwise the activity shows
 * the region confirmation dialog for the found region.
 */
package com.yandex.mobile.job.activity;

import com.yandex.mobile.job.service.ObservableStartupService;
import com.yandex.mobile.job.utils.L;

import rx.functions.Action1;

 class LoaderActivity$1
    implements Action1
{

    final LoaderActivity activity;

    LoaderActivity$1(LoaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Object obj) {
        // The stream item is cast without a check, so any other type throws ClassCastException.
        handleStartupResult((ObservableStartupService.Result)obj);
    }

    public void handleStartupResult(ObservableStartupService.Result result) {
        if ((result == null) || (result.region == null)) {
            L.reportException("LoaderActivity", "observeStartupResult error", new RuntimeException("Found region is null"));
            MainActivity_.intentBuilder(activity).start();
            // Finishing removes the loader from the back stack, so back from the main screen does
            // not return here.
            activity.finish();
            return;
        } else
        {
            activity.showRegionDialog(result.region);
            return;
        }
    }
    
}
