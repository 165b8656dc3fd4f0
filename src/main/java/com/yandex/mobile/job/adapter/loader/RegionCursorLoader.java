/*
 * Loads regions of one fixed type whose nameSearch contains the normalized filter as a substring,
 * using % on both sides. The sort order comes from SQLHelper and is built from the same filter.
 */
package com.yandex.mobile.job.adapter.loader;

import android.content.Context;
import android.content.CursorLoader;

import com.yandex.mobile.job.model.Region;
import com.yandex.mobile.job.model.Region$Type;
import com.yandex.mobile.job.utils.SQLHelper;

public class RegionCursorLoader extends CursorLoader {
    public RegionCursorLoader(Context context, String filter) {
        super(context, Region.URI, null, "type = ? AND nameSearch like ?", new String[]
                {String.valueOf(Region$Type.C),
                        "%" + SQLHelper.normalizeForSearch(filter) + "%"}, SQLHelper.buildOrderBy("nameSearch", filter));
    }
}
