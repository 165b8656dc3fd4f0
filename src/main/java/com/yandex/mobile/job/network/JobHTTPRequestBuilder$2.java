/*
 * Robospice request that loads one vacancy's details. It sends a vacancy id and an optional
 * company id in a VacancyDetailRequest body through the JobHTTPClient set as the service.
 */
package com.yandex.mobile.job.network;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.yandex.mobile.job.model.JobDetailCache;
import com.yandex.mobile.job.network.request.VacancyDetailRequest;
import com.yandex.mobile.job.network.response.FrontResponse;
import com.yandex.mobile.job.network.response.JobDetailResponse;

class JobHTTPRequestBuilder$2 extends RetrofitSpiceRequest {
    final JobHTTPRequestBuilder builder;
    final Long companyId;
    final String vacancyId;

    JobHTTPRequestBuilder$2(JobHTTPRequestBuilder builder, Class resultType, Class serviceType, String vacancyId, Long companyId) {
        super(resultType, serviceType);
        this.builder = builder;
        this.vacancyId = vacancyId;
        this.companyId = companyId;
    }

    @Override // com.octo.android.robospice.request.SpiceRequest
    public Object loadDataFromNetwork() {
        return loadJobDetail();
    }

    public JobDetailCache loadJobDetail() {
        FrontResponse<JobDetailResponse> frontResponse = ((JobHTTPClient) getService()).getJobDetail(new VacancyDetailRequest(this.vacancyId, this.companyId));
        // A null envelope yields null. Otherwise the result is the first entry of the vacancies
        // list, and any further entries are dropped.
        return frontResponse == null ? null : frontResponse.response.vacancies().get(0);
    }
}
