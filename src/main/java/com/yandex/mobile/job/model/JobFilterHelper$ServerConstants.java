/*
 * String values JobFilterHelper puts into Search request fields: DATE and SALARY for sort, five
 * schedules for work_period 1 to 5, and single flags for experience, payment interval and
 * employment.
 */
package com.yandex.mobile.job.model;

public interface JobFilterHelper$ServerConstants {
    String DATE = "date";
    String SALARY = "salary";
    String FULLDAY_SCHEDULE = "FULLDAY_SCHEDULE";
    String FLEXIBLE_SCHEDULE = "FLEXIBLE_SCHEDULE";
    String REMOTE_WORK = "REMOTE_WORK";
    String REPLACEMENT_SCHEDULE = "REPLACEMENT_SCHEDULE";
    String WATCH_SCHEDULE = "WATCH_SCHEDULE";
    String NO_EXPERIENCE = "NO_EXPERIENCE";
    String DAILY = "DAILY";
    String TEMPORARY_EMPLOYMENT = "TEMPORARY_EMPLOYMENT";
}
