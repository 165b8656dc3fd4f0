/*
 * Queries regions of a given type whose nameSearch contains the normalized filter, ordered by
 * SQLHelper's filter-based ordering. The type is passed as its String.valueOf form.
 */
package com.yandex.mobile.job.adapter.loader;

import android.content.Context;
import android.content.CursorLoader;

import com.yandex.mobile.job.model.Region;
import com.yandex.mobile.job.model.Region$Type;
import com.yandex.mobile.job.utils.SQLHelper;

public class TypedCursorLoader extends CursorLoader {

    public TypedCursorLoader(Context context, Region$Type type, String filter) {
        super(context, Region.URI, null, "type = ? AND nameSearch like ?",
                new String[]{String.valueOf(type), "%" + SQLHelper.normalizeForSearch(filter) + "%"},
                SQLHelper.buildOrderBy("nameSearch", filter));
    }

    /**
     * Narrows the same query to one parent's children; the arguments go parentId, type, pattern to
     * match the placeholder order in the selection.
     */
    public TypedCursorLoader(Context context, Region$Type type, String filter, long parentId) {
        super(context, Region.URI, null, "parentId = ? and type = ? AND nameSearch like ?",
                new String[]{String.valueOf(parentId),
                        String.valueOf(type),
                        "%" + SQLHelper.normalizeForSearch(filter) + "%"},
                SQLHelper.buildOrderBy("nameSearch", filter));
    }

}
