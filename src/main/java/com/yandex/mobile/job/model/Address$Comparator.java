/*
 * Scores which of two addresses carries more usable data. The result is positive when lhs ranks
 * higher, negative when rhs does, and zero on a tie. Coordinates weigh 6, a text address 3, and
 * metro and district 1 each.
 */
package com.yandex.mobile.job.model;

import android.text.TextUtils;

import com.yandex.mobile.job.utils.Utils;

import java.util.Comparator;

public class Address$Comparator implements Comparator<Address> {

    /**
     * Coordinates alone (6) outweigh text, metro and district combined (3 + 1 + 1 = 5), so
     * whenever only one side has coordinates, that side always wins.
     */
    public static final int VERY_HIGH_PRIORITY = 6, HIGH_PRIORITY = 3;

    @Override
    public int compare(Address lhs, Address rhs) {
        int priority = 0;
        // приоритет на адреса с текстовыми описаниями
        if (!TextUtils.isEmpty(lhs.address)) {
            if (TextUtils.isEmpty(rhs.address)) {
                priority += HIGH_PRIORITY;
            }
        } else if (!TextUtils.isEmpty(rhs.address)) {
            priority -= HIGH_PRIORITY;
        }
        // приоритет на адреса с координатами
        if (lhs.isSuitable()) {
            if (!rhs.isSuitable()) {
                priority += VERY_HIGH_PRIORITY;
            }
        } else if (rhs.isSuitable()) {
            priority -= VERY_HIGH_PRIORITY;
        }
        // приоритет на адреса с метро
        if (!Utils.isEmpty(lhs.metro) && Utils.isEmpty(rhs.metro)) {
            priority++;
        } else if (!Utils.isEmpty(rhs.metro) && Utils.isEmpty(lhs.metro)) {
            priority--;
        }
        // приоритет на адреса с районом
        if (lhs.districtId > 0 && rhs.districtId == 0) {
            priority++;
        } else if (rhs.districtId > 0 && lhs.districtId == 0) {
            priority--;
        }

        // E.g. lhs with text and metro but no coordinates, against rhs with coordinates only,
        // gives 3 - 6 + 1 = -2, so rhs ranks higher.
        return priority;
    }

}
