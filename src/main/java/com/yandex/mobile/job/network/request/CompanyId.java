/*
 * Wraps a single company id so the body serializes as an object with one id field.
 */
package com.yandex.mobile.job.network.request;

/**
 * Body of /company.
 */
public class CompanyId {

    public Long id;

    public CompanyId(Long id) {
        this.id = id;
    }
}
