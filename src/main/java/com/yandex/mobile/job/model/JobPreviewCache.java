/*
 * Extends JobPreview with editDate and callDate timestamps; the copying constructor stamps
 * editDate with DateUtils.now() at creation, and updateDate() restamps it.
 */
package com.yandex.mobile.job.model;

import android.net.Uri;

import com.yandex.mobile.job.utils.AuthorityHelper;
import com.yandex.mobile.job.utils.DateUtils;

public class JobPreviewCache extends JobPreview {

    public static final Uri URI = AuthorityHelper.uriForClass(JobPreviewCache.class);

    public long editDate;

    public long callDate = 0;

    public JobPreviewCache(JobPreview jobPreview) {
        super(jobPreview);
        updateDate();
    }

    /**
     * Leaves editDate at 0 until updateDate() is called.
     */
    public JobPreviewCache() {
        super();
    }

    public void updateDate() {
        editDate = DateUtils.now();
    }
}
