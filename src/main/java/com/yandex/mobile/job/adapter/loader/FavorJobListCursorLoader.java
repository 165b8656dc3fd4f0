/*
 * Loads cached job previews marked as favourite (favor = 1), with the most recently edited first.
 */
package com.yandex.mobile.job.adapter.loader;

import android.content.Context;
import android.support.v4.content.CursorLoader;

import com.yandex.mobile.job.model.JobPreviewCache;

public class FavorJobListCursorLoader extends CursorLoader {

    public FavorJobListCursorLoader(Context context) {
        super(context, JobPreviewCache.URI, null, "favor = ?", new String[]{"1"}, "editDate DESC");
    }

}
