/*
 * Gson model of the company reply, holding the single Company it carries.
 */
package com.yandex.mobile.job.network.response;

import com.yandex.mobile.job.model.Company;

/**
 * Reply of /company.
 */
public class CompanyResponse {

    public Company company;
}
