/*
 * Builds a selection and its matching arguments for the search text and company id. Both methods
 * must receive the same values so that placeholders and arguments line up.
 */
package com.yandex.mobile.job.provider;

import java.util.ArrayList;
import java.util.List;

/**
 * Selects the JobPreview and SearchMeta rows that JobServicesBuilder tagged with a search text and
 * a company id; a null value matches only rows stored with NULL.
 */
public class SearchCacheUtils {

    public static String buildSelection(String search, Long companyId) {
        // SQL = never matches NULL, hence IS NULL with no argument; for example, (null, 3) gives
        // search IS NULL AND searchCompanyId = ? with args [3].
        return (search == null ? "search IS NULL" : "search = ?")
                + " AND " + (companyId == null ? "searchCompanyId IS NULL" : "searchCompanyId = ?");
    }

    public static String[] buildSelectionArgs(String search, Long companyId) {
        List<String> args = new ArrayList<>(2);
        if (search != null) {
            args.add(search);
        }
        if (companyId != null) {
            args.add(String.valueOf(companyId));
        }
        return args.toArray(new String[args.size()]);
    }
}
