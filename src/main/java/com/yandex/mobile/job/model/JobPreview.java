/*
 * Holds one job listing as Gson reads it from JSON, with a URI derived from the class by
 * AuthorityHelper. @SerializedName maps hyphenated keys such as "job-name" and "show-date" onto
 * fields, while _id, viewed, favor and actual start with local values.
 */
package com.yandex.mobile.job.model;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;
import com.yandex.mobile.job.utils.AuthorityHelper;

import java.util.List;

import ru.yandex.yandexmapkit.utils.GeoPoint;

public class JobPreview {

    public static final Uri URI = AuthorityHelper.uriForClass(JobPreview.class);

    public Long _id;

    @SerializedName("job-name")
    public String title;

    public String id;

    @SerializedName("show-date")
    public long updateDate;

    public Company company;

    public Salary salary;

    public Address$List addresses;

    @SerializedName("addresses-count")
    public int addressesCount;

    public Long searchCompanyId;

    public String search;

    public boolean viewed = false; // user looked at this job

    public boolean favor = false;

    public boolean actual = true;

    public JobPreview(String title, String id) {
        this.title = title;
        this.id = id;
    }

    public JobPreview(String title) {
        this.title = title;
    }

    public JobPreview() {
    }

    /**
     * Copies by reference, so company, salary and addresses are shared with the source; _id,
     * searchCompanyId, search and actual are not copied, leaving the first three null and actual
     * true.
     */
    public JobPreview(JobPreview copyFrom) {
        title = copyFrom.title;
        id = copyFrom.id;
        updateDate = copyFrom.updateDate;
        company = copyFrom.company;
        salary = copyFrom.salary;
        viewed = copyFrom.viewed;
        favor = copyFrom.favor;
        addresses = copyFrom.addresses;
        addressesCount = copyFrom.addressesCount;
    }

    /**
     * Returns null, not an empty list, when addresses is null or empty, so callers must check for
     * null.
     */
    public List<GeoPoint> getGeoPoints() {
        if (addresses != null && !addresses.isEmpty()) {
            return addresses.getGeoPoints();
        } else {
            return null;
        }
    }

}
