/*
 * Request that builds a JobPreview locally without calling any service. For jobNumber "12", it
 * passes "job #12" and "12" to JobPreview.
 */
package com.yandex.mobile.job.network;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.yandex.mobile.job.model.JobPreview;

class JobHTTPRequestBuilder$3 extends RetrofitSpiceRequest {
    String jobNumber;

    @Override // com.octo.android.robospice.request.SpiceRequest
    public Object loadDataFromNetwork() {
        return createPreview();
    }

    public JobPreview createPreview() {
        return new JobPreview("job #" + this.jobNumber, this.jobNumber);
    }

    protected JobHTTPRequestBuilder$3() {
        super(null, null);
    }
}
