/*
 * TextView that shows a timestamp as a relative label or a short date. A date given through the
 * styleable attribute is parsed in the constructor with the default locale's short date-time
 * format and passed to setDate. Both setDate overloads format through formatRelativeDate, which
 * uses a resource string for the current day and a locale-aware pattern for other days.
 */
package com.yandex.mobile.job.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.TextView;

import com.yandex.mobile.job.R;
import com.yandex.mobile.job.utils.DateUtils;
import com.yandex.mobile.job.utils.L;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTextView extends TextView {

    public DateTextView(Context context) {
        super(context);
    }

    public DateTextView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.dateTextViewStyle);
    }

    public DateTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.DateTextView,
                defStyle, 0
        );

        final int indexCount = typedArray.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            final int attr = typedArray.getIndex(i);

            switch (attr) {
                // Index 0 of the styleable is the date attribute. A string that fails to parse is
                // only logged, and the text is left unchanged.
                case 0:
                    String dateString = typedArray.getString(attr);
                    try {
                        setDate(SimpleDateFormat.getInstance().parse(dateString));
                    } catch (ParseException e) {
                        L.logTagged(DateTextView.class.getSimpleName(), e.getMessage());
                    }
                    break;
            }
        }
    }

    public void setDate(Date date) {
        // date must be non-null; its millisecond time then takes the same path as the long
        // overload.
        CharSequence relativeDate = formatRelativeDate(date.getTime());
        setText(relativeDate);
    }

    public void setDate(long date) {
        CharSequence relativeDate = formatRelativeDate(date);
        setText(relativeDate);
    }

    private CharSequence formatRelativeDate(long timestamp) {
        Calendar now = Calendar.getInstance();
        Calendar thatDay = DateUtils.calendarFromMillis(timestamp);

        CharSequence relativeDateString;
        // The same-day checks run from the narrowest window outward. A timestamp 90 minutes ago
        // fails the one-hour test and passes the two-hour test, giving date_two_hours. A timestamp
        // later than now also passes the first test.
        if (DateUtils.isSameDay(now, thatDay)) {
            final long nowMillis = now.getTimeInMillis();
            if ((nowMillis - 60 * 60 * 1000) <= timestamp) {
                relativeDateString = getResourceString(R.string.date_within_hour);
            } else if ((nowMillis - 2 * 60 * 60 * 1000) <= timestamp) {
                relativeDateString = getResourceString(R.string.date_two_hours);
            } else if ((nowMillis - 3 * 60 * 60 * 1000) <= timestamp) {
                relativeDateString = getResourceString(R.string.date_three_hours);
            } else {
                // More than three hours back on the same day, the choice between date_yesterday
                // and date_today depends on whether thatDay matches a calendar moved back one day.
                Calendar yesterday = Calendar.getInstance();
                yesterday.add(Calendar.DATE, -1);
                relativeDateString = DateUtils.isSameDay(yesterday, thatDay)
                        ? getResourceString(R.string.date_yesterday) : getResourceString(R.string.date_today);
            }
        } else {
            boolean isSameYear = DateUtils.isSameField(now, thatDay, Calendar.YEAR);
            // On API 18 and later, other days use getBestDateTimePattern, which orders day, month
            // and year for the locale. Older versions use the fixed "dd MMMM" pattern within the
            // current year, and the system short date format otherwise.
            if (isSameYear && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                String pattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "ddMMMM");
                relativeDateString = (new SimpleDateFormat(pattern,
                        Locale.getDefault())).format(timestamp);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                String pattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "ddMMyyyy");
                relativeDateString = DateFormat.format(pattern, timestamp);
            } else if (isSameYear) {
                relativeDateString = (new SimpleDateFormat("dd MMMM", Locale.getDefault())).format(timestamp);
            } else {
                java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(getContext());
                relativeDateString = dateFormat.format(timestamp);
            }
        }

        return relativeDateString;
    }

    private String getResourceString(int resId) {
        return getResources().getString(resId);
    }

}
