/*
 * Records a job's string id and a long date, with a boxed local _id and a URI from
 * AuthorityHelper.
 */
package com.yandex.mobile.job.model;

import android.net.Uri;

import com.yandex.mobile.job.utils.AuthorityHelper;

public class JobViewed {

    public static final Uri URI = AuthorityHelper.uriForClass(JobViewed.class);

    public Long _id;

    public String id;

    public long date;
}
