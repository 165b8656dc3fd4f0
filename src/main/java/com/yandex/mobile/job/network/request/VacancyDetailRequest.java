/*
 * The constructor's vacancyId becomes the JSON id field. company-id is left out of the JSON when
 * null, but -1 is sent as a value.
 */
package com.yandex.mobile.job.network.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of /vacancy. companyId names a company the app already holds (null or -1 for none), so the
 * reply may carry only that company's id and name.
 */
public class VacancyDetailRequest {

    public String id;

    @SerializedName("company-id")
    public Long companyId;

    public VacancyDetailRequest(String vacancyId, Long companyId) {
        this.id = vacancyId;
        this.companyId = companyId;
    }
}
