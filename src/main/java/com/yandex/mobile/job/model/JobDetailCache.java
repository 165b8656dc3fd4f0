/*
 * Full vacancy record that extends JobPreviewCache with details, partner info and a timestamp,
 * mapped from hyphenated JSON keys, plus a content URI from AuthorityHelper.
 */
package com.yandex.mobile.job.model;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;
import com.yandex.mobile.job.utils.AuthorityHelper;
import com.yandex.mobile.job.utils.DateUtils;

import java.util.List;

public class JobDetailCache extends JobPreviewCache {
    public static final Uri URI = AuthorityHelper.uriForClass(JobDetailCache.class);

    public String qualification;
    public String duty;
    public String term;
    @SerializedName("no-experience")
    public boolean noExperience;
    @SerializedName("daily-payments")
    public boolean dailyPayments;
    @SerializedName("temporary-employment")
    public boolean temporaryEmployment;
    public String schedule;
    public String email;
    /**
     * phones is a raw List, so its element type is not fixed here.
     */
    public List phones;

    @SerializedName("src-url")
    public String sourceUrl;
    @SerializedName("partner-tag")
    public String partnerTag;
    @SerializedName("partner-meta")
    public JobDetailCache$PartnerBrandInfo partnerMeta;

    @SerializedName("vacancy-ts")
    public long vacancyTS;

    public JobDetailCache() {
        super();
    }

    /**
     * Creates a record for the given id, with favor set from isUsed and editDate stamped now; all
     * other fields keep their defaults.
     */
    public JobDetailCache(String id, boolean isUsed) {
        this.id = id;
        this.favor = isUsed;
        editDate = DateUtils.now();
    }

}
