/*
 * Provides a static emptiness test for values of unknown type by checking their runtime class.
 */
package com.yandex.mobile.job.utils;

import java.util.List;
import java.util.Map;

public class Utils {

    /**
     * Checks whether the value is null or an empty string, map, list or object array.
     */
    public static <T> boolean isEmpty(T o) {
        boolean returnValue = false;
        // Null counts as empty. A value of any other class, such as a Set or a number, counts as
        // non-empty whatever it holds.
        if (o != null) {
            if (o instanceof String) {
                returnValue = (((String) o).length() == 0);
            } else if (o instanceof Map) {
                returnValue = (((Map<?, ?>) o).size() == 0);
            } else if (o instanceof List) {
                returnValue = (((List<?>) o).size() == 0);
            } else if (o.getClass().isArray()) {
                returnValue = (((Object[]) o).length == 0);
            }
        } else {
            returnValue = true;
        }
        return returnValue;
    }


}
