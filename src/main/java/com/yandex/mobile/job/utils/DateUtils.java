/*
 * Small time helpers: the current time, conversion from millis to Calendar, and a same-day
 * comparison by calendar fields.
 */
package com.yandex.mobile.job.utils;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    public static long now() {
        return System.currentTimeMillis();
    }

    public static long identityMillis(long millis) {
        return millis;
    }

    public static Calendar calendarFromMillis(long timestamp) {
        // The calendar uses the default time zone and locale.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(timestamp));
        return calendar;
    }

    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        // Both year and day-of-year must match, each read in its calendar's own time zone; the
        // same day-of-year in different years does not count as the same day.
        return isSameField(cal1, cal2, Calendar.YEAR) && isSameField(cal1, cal2, Calendar.DAY_OF_YEAR);
    }

    public static boolean isSameField(Calendar cal1, Calendar cal2, int field) {
        return cal1.get(field) == cal2.get(field);
    }
}
