/*
 * Bridges the stored JobFilter_ preferences and search requests. isDefault reports whether any
 * user-set criterion is active. fillRequest copies the stored values into a Search as server
 * constants. The name lookups turn those constants back into display strings from resources.
 * work_period 1 to 5 selects a schedule constant, and the same number indexes schedule_array_full.
 */
package com.yandex.mobile.job.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.yandex.mobile.job.R;
import com.yandex.mobile.job.network.request.Search;
import com.yandex.mobile.job.utils.AppHelper;

import java.util.Set;

public class JobFilterHelper {

    public static final String PREF_FILTER_CHANGED_NAME = "changed";
    public static final String PREF_INDUSTRY_NONE = "0";

    public static final String SALARY_DEFAULT = "";
    public static final int WORK_PERIOD_DEFAULT = 0;
    public static final boolean WITHOUT_EXP_DEFAULT = false;
    public static final boolean DAY_PAYMENT_DEFAULT = false;
    public static final boolean TEMP_WORK_DEFAULT = false;
    public static final int SORT_DEFAULT = 0;

    public static final int SORT_SALARY = 1;

    public static boolean isDefault(JobFilter_ filter) {
        // The do-while(false) block serves as an early exit: any break leaves result false, and
        // only reaching the end sets it true. sort and region are never checked, so they cannot
        // make a filter non-default.
        boolean result = false;
        do {
            if (filter.work_period().get() != WORK_PERIOD_DEFAULT)
                break;
            if (filter.without_exp().get())
                break;
            if (filter.day_payment().get())
                break;
            if (filter.temp_work().get())
                break;

            // If reading salary throws, it is reset to "" and the check goes on as if salary were
            // at its default.
            try {
                if (!TextUtils.isEmpty(filter.salary().get()))
                    break;
            } catch (Exception e) {
                filter.salary().put("");
            }

            // A null or empty set counts as no district, and the same holds for metro below.
            Set<String> set = filter.district().get();
            if ((set != null) && (set.size() > 0))
                break;

            set = filter.metro().get();
            if ((set != null) && (set.size() > 0))
                break;

            String industry = filter.industry().get();
            // Empty or "0" means no industry is chosen.
            if (!TextUtils.isEmpty(industry) && !"0".equals(industry))
                break;

            result = true;
        } while (false);
        return result;
    }

    public static Search fillRequest(Search searchParams, JobFilter_ filter, boolean fromShare) {
        // rid is null when no region has been stored.
        searchParams.rid = filter.region().exists() ? filter.region().get().intValue() : null;
        searchParams.sort = convertSort(filter);
        do {
            // A shared request copies only region and sort; every other field of searchParams is
            // left as passed in.
            if (fromShare) {
                break;
            }

            searchParams.metro = filter.metro().get();
            searchParams.districtId = filter.district().get();
            // An unparsable salary, including the default "", throws NumberFormatException, which
            // is swallowed and leaves searchParams.salary unchanged. E.g. "30000" gives 30000.
            try {
                searchParams.salary = Integer.parseInt(filter.salary().get());
            } catch (Exception e) {
                // do nothing
            }
            // The employment, experience and paymentInterval fields are always overwritten, with a
            // constant or null.
            searchParams.employment = filter.temp_work().get() ? JobFilterHelper$ServerConstants.TEMPORARY_EMPLOYMENT : null;
            searchParams.schedule = convertSchedule(filter);
            searchParams.experience = filter.without_exp().get() ? JobFilterHelper$ServerConstants.NO_EXPERIENCE : null;
            searchParams.paymentInterval = filter.day_payment().get() ? JobFilterHelper$ServerConstants.DAILY : null;

            String str = filter.industry().get();
            // industry is assigned only when non-default, so otherwise any earlier value in
            // searchParams stays.
            if (!TextUtils.isEmpty(str) && !"0".equals(str))
                searchParams.industry = str;
            break;
        } while (false);

        return searchParams;
    }

    public static Search fillRequest(Search searchParams, JobFilter_ filter) {
        return fillRequest(searchParams, filter, false);
    }

    private static String convertSort(JobFilter_ filter) {
        String result;
        // 0 gives DATE, 1 (SORT_SALARY) gives SALARY, and any other value gives null.
        switch (filter.sort().get()) {
            case 0:
                result = JobFilterHelper$ServerConstants.DATE;
                break;

            case 1:
                result = JobFilterHelper$ServerConstants.SALARY;
                break;

            default:
                result = null;
        }

        return result;
    }

    private static String convertSchedule(JobFilter_ filter) {
        String result;
        // Values 1 to 5 map to schedules; 0 and anything else give null.
        switch (filter.work_period().get()) {
            case 1:
                result = JobFilterHelper$ServerConstants.FULLDAY_SCHEDULE;
                break;

            case 2:
                result = JobFilterHelper$ServerConstants.FLEXIBLE_SCHEDULE;
                break;

            case 3:
                result = JobFilterHelper$ServerConstants.REMOTE_WORK;
                break;

            case 4:
                result = JobFilterHelper$ServerConstants.REPLACEMENT_SCHEDULE;
                break;

            case 5:
                result = JobFilterHelper$ServerConstants.WATCH_SCHEDULE;
                break;

            default:
                result = null;
        }
        return result;
    }

    public static String getScheduleNameByConstant(@NonNull String schedule) {
        String result = null;
        // Null or an unrecognised constant returns null. Each array index equals the work_period
        // value that convertSchedule turns into that constant, e.g. REMOTE_WORK is 3 both ways.
        if (schedule != null) {
            switch (schedule) {
                case JobFilterHelper$ServerConstants.FULLDAY_SCHEDULE:
                    result = AppHelper.getStringArray(R.array.schedule_array_full)[1];
                    break;

                case JobFilterHelper$ServerConstants.FLEXIBLE_SCHEDULE:
                    result = AppHelper.getStringArray(R.array.schedule_array_full)[2];
                    break;

                case JobFilterHelper$ServerConstants.REMOTE_WORK:
                    result = AppHelper.getStringArray(R.array.schedule_array_full)[3];
                    break;

                case JobFilterHelper$ServerConstants.REPLACEMENT_SCHEDULE:
                    result = AppHelper.getStringArray(R.array.schedule_array_full)[4];
                    break;

                case JobFilterHelper$ServerConstants.WATCH_SCHEDULE:
                    result = AppHelper.getStringArray(R.array.schedule_array_full)[5];
                    break;
            }
        }
        return result;
    }

    public static String getEmploymentNameByConstant(@NonNull String employment) {
        String result = null;
        if (employment != null) {
            // Only TEMPORARY_EMPLOYMENT is recognised; anything else, or null, gives null.
            switch (employment) {
                case JobFilterHelper$ServerConstants.TEMPORARY_EMPLOYMENT:
                    result = AppHelper.getString(R.string.job_filter_temporary_employment);
                    break;
            }
        }
        return result;
    }

    public static String getPaymentIntervalNameByConstants(@NonNull String paymentAnInterval) {
        String result = null;
        if (paymentAnInterval != null) {
            // Only DAILY maps to a name; other values give null.
            switch (paymentAnInterval) {
                case JobFilterHelper$ServerConstants.DAILY:
                    result = AppHelper.getString(R.string.job_filter_daily);
                    break;
            }
        }
        return result;
    }

    public static String getExperienceNameByConstants(@NonNull String experience) {
        String result = null;
        if (experience != null) {
            // Only NO_EXPERIENCE maps to a name; other values give null.
            switch (experience) {
                case JobFilterHelper$ServerConstants.NO_EXPERIENCE:
                    result = AppHelper.getString(R.string.job_filter_experience_not);
                    break;
            }
        }
        return result;
    }

}
