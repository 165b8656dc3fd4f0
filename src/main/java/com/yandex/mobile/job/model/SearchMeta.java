/*
 * Paging state for one search, read by Gson from keys such as "before-ts" and "total-count", plus
 * local fields; pageNum starts at 1, and Serializable lets the object be passed whole.
 */
package com.yandex.mobile.job.model;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;
import com.yandex.mobile.job.utils.AuthorityHelper;

import java.io.Serializable;

public class SearchMeta implements Serializable {

    public static final Uri URI = AuthorityHelper.uriForClass(SearchMeta.class);

    public Long _id;

    @SerializedName("before-ts")
    public long beforeTS;

    @SerializedName("total-count")
    public int totalCount;

    public Long searchCompanyId;

    public String search;

    public boolean done;

    @SerializedName("no-filters")
    public boolean noFilters;

    public int pageNum = 1;
}
