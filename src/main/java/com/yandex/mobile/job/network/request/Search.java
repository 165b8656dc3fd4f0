/*
 * The two-argument constructor builds a first page. The four-argument one builds later pages,
 * where beforeTS and pageNum are boxed from primitives and so are always sent. All other filters
 * stay null, and so are left out, unless a caller sets them after construction.
 */
package com.yandex.mobile.job.network.request;

import com.google.gson.annotations.SerializedName;

import java.util.Set;

/**
 * Body of /search, /search_hits and /new_vacancies. Null fields are left out of the JSON, so an
 * unset filter is not sent at all.
 */
public class Search {

    public String search;

    @SerializedName("company-id")
    public Long companyId;

    /**
     * The before-ts of the first page's meta, in seconds: later pages and the new-vacancy count
     * are taken relative to it. Absent on a first page.
     */
    @SerializedName("before-ts")
    public Long beforeTS;

    /**
     * Starts at 1; absent means the first page.
     */
    @SerializedName("page-num")
    public Integer pageNum;

    /**
     * Filters that take several values are sets, which drop duplicate ids.
     */
    public Integer rid;
    public String sort;
    public Set<String> metro;
    @SerializedName("district-id")
    public Set<String> districtId;
    public Integer salary;
    public String employment;
    public String schedule;
    public String experience;
    @SerializedName("payment-interval")
    public String paymentInterval;
    public String industry;

    public Search(String search, Long companyId) {
        this.search = search;
        this.companyId = companyId;
    }

    public Search(String search, Long companyId, long beforeTS, int pageNum) {
        this(search, companyId);
        this.beforeTS = beforeTS;
        this.pageNum = pageNum;
    }
}
