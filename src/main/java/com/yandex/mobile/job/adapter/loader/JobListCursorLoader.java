/*
 * Cursor loaders over the job preview table, returning either the plain feed or the rows cached
 * for one search or company.
 */
package com.yandex.mobile.job.adapter.loader;

import android.content.Context;
import android.support.v4.content.CursorLoader;

import com.yandex.mobile.job.model.JobPreview;
import com.yandex.mobile.job.provider.SearchCacheUtils;

public class JobListCursorLoader extends CursorLoader {
    public JobListCursorLoader(Context context) {
        // Plain-feed rows have neither search text nor company id; with no sort order the
        // provider's default ordering applies.
        super(context, JobPreview.URI, null, "search IS NULL and searchCompanyId IS NULL", null, null);
    }

    public JobListCursorLoader(Context context, String search, Long companyId) {
        // The selection and its arguments are built from the same inputs, so the placeholders and
        // values line up.
        super(context, JobPreview.URI, null, SearchCacheUtils.buildSelection(search, companyId), SearchCacheUtils.buildSelectionArgs(search, companyId), null);
    }
}
