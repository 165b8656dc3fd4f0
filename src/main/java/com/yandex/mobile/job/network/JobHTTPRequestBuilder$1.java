/*
 * Robospice request that loads one company. The id captured at construction is wrapped in a
 * CompanyId body and sent through the JobHTTPClient set as the service, and the company field of
 * the reply is returned.
 */
package com.yandex.mobile.job.network;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.yandex.mobile.job.model.Company;
import com.yandex.mobile.job.network.request.CompanyId;

class JobHTTPRequestBuilder$1 extends RetrofitSpiceRequest {
    final JobHTTPRequestBuilder builder;
    final Long companyId;

    JobHTTPRequestBuilder$1(JobHTTPRequestBuilder builder, Class resultType, Class serviceType, Long companyId) {
        super(resultType, serviceType);
        this.builder = builder;
        this.companyId = companyId;
    }

    @Override // com.octo.android.robospice.request.SpiceRequest
    public Object loadDataFromNetwork() {
        return loadCompany();
    }

    public Company loadCompany() {
        return ((JobHTTPClient) getService()).getCompanyDetail(new CompanyId(this.companyId)).response.company;
    }
}
