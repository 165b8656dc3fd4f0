/*
 * getObservable wraps a RoboSpice status request in an Observable and maps the reply to a Status.
 * showStatus then turns a Status that is not ok into an alert on the given Activity. Only one
 * dialog is kept at a time, tied to its owner activity, so an activity calls dismissDialog as it
 * goes away.
 */
package com.yandex.mobile.job.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.yandex.mobile.job.network.JobHTTPClient;
import com.yandex.mobile.job.network.response.FrontResponse;
import com.yandex.mobile.job.network.response.APIStatusResponse;
import com.yandex.mobile.job.utils.RxHelper;

import org.androidannotations.annotations.EBean;

import rx.Observable;
import rx.functions.Func1;

/**
 * Asks the API whether this app version is still served (GET /api_status) and shows its message
 * when it is not; an unsupported version can only be left.
 */
@EBean(scope = EBean.Scope.Singleton)
public class APIStatusChecker {

    /**
     * The dialog last shown; it is shared across activities because the class is a singleton.
     */
    private AlertDialog dialog;

    /**
     * Checks anew on each call; a failed check emits nothing.
     */
    public Observable<APIStatusChecker$Status> getObservable() {
        return RxHelper.fromSpiceRequest(new StatusRequest())
                .map(new Func1<FrontResponse<APIStatusResponse>, APIStatusChecker$Status>() {
                    @Override
                    public APIStatusChecker$Status call(FrontResponse<APIStatusResponse> response) {
                        // A reply without a response makes the Status constructor throw, and
                        // onErrorResumeNext below turns that into an empty stream.
                        return new APIStatusChecker$Status(response.response);
                    }
                })
                .onErrorResumeNext(Observable.<APIStatusChecker$Status>empty());
    }

    public void showStatus(Context context, final APIStatusChecker$Status status) {
        // An ok status needs no dialog; a non-activity context cannot host one, and a finishing
        // activity should not get one.
        if (status.isOk() || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        final Activity activity = (Activity) context;
        // Closes an earlier dialog of the same activity so two dialogs never stack.
        dismissDialog(activity);
        dialog = new AlertDialog.Builder(activity)
                .setMessage(status.message)
                .setCancelable(status.isSupported())
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // For a deprecated but supported version, OK just closes the dialog; for
                        // an unsupported one, it also finishes the activity.
                        if (!status.isSupported()) {
                            activity.finish();
                        }
                    }
                })
                .create();
        // The owner is recorded so dismissDialog can tell which activity the dialog belongs to.
        dialog.setOwnerActivity(activity);
        dialog.show();
    }

    public void dismissDialog(Activity activity) {
        // A dialog owned by another activity is left as it is.
        if (dialog != null && dialog.getOwnerActivity() == activity) {
            dialog.dismiss();
            dialog = null;
        }
    }

    static class StatusRequest extends RetrofitSpiceRequest<FrontResponse<APIStatusResponse>, JobHTTPClient> {

        @SuppressWarnings("unchecked")
        StatusRequest() {
            // Raw class cast, since Java has no class literal for FrontResponse of
            // APIStatusResponse; hence the suppressed unchecked warning.
            super((Class) FrontResponse.class, JobHTTPClient.class);
        }

        @Override
        public FrontResponse<APIStatusResponse> loadDataFromNetwork() {
            return getService().checkAPIStatus();
        }
    }
}
