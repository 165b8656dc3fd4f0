/*
 * Fluent builder that prepares one request together with a cache key string, then runs that
 * request synchronously against a given client. A for... call must come before execute, because
 * execute uses the request stored there. A later for... call replaces the earlier request and key.
 */
package com.yandex.mobile.job.network;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.yandex.mobile.job.model.Company;
import com.yandex.mobile.job.model.JobDetailCache;


public class JobHTTPRequestBuilder {

    private RetrofitSpiceRequest request;
    private String cacheKey;
    private final long expiryMillis = 60000;

    public static JobHTTPRequestBuilder create() {
        return new JobHTTPRequestBuilder();
    }

    public JobHTTPRequestBuilder() {

    }

    public JobHTTPRequestBuilder forCompany(final Long companyId) {
        request = new JobHTTPRequestBuilder$1(this, Company.class, JobHTTPClient.class, companyId);
        cacheKey = "company:"+companyId;
        return this;
    }

    public JobHTTPRequestBuilder forJobDetails(String vacancyId) {
        return forJobDetails(vacancyId, null);
    }

    /**
     * For example, vacancy "42" with company 7 gives the key "details:42;company"; the company id
     * itself is not part of the key.
     */
    public JobHTTPRequestBuilder forJobDetails(String vacancyId, final Long companyId) {
        request = new JobHTTPRequestBuilder$2(this, JobDetailCache.class, JobHTTPClient.class, vacancyId, companyId);
        cacheKey = "details:"+vacancyId;
        if(companyId != null){
            cacheKey+=";company";
        }
        return this;
    }

    public <T> T execute(JobHTTPClient client) throws Exception {
        request.setService(client);
        return (T)request.loadDataFromNetwork();
    }
}
