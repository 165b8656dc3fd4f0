/*
 * Company record with a content URI built by AuthorityHelper, fields read from JSON, and an edit
 * timestamp.
 */
package com.yandex.mobile.job.model;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;
import com.yandex.mobile.job.utils.AuthorityHelper;
import com.yandex.mobile.job.utils.DateUtils;

public class Company {
    public static final Uri URI = AuthorityHelper.uriForClass(Company.class);

    public Long _id;
    public long id;
    public String name;
    public String description;
    public String url;
    public String logo;
    @SerializedName("employees-count")
    public int employees;
    public long editDate;

    /**
     * editDate is only changed when this method is called.
     */
    public void updateDate() {
        editDate = DateUtils.now();
    }

    /**
     * Nulls the four text fields and keeps id, _id, employees and editDate.
     */
    public void clear() {
        description = null;
        logo = null;
        url = null;
        name = null;
    }
}
