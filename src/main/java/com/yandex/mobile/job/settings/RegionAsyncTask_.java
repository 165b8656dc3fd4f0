/*
 * Subclass that builds the task with a Context and fills its injected fields: the JobFilter_
 * preferences and the RawSQLiteDBHolder_ instance. Each getInstance_ call returns a new task,
 * which matters because an AsyncTask can be executed only once.
 */
package com.yandex.mobile.job.settings;

import android.content.Context;

import com.yandex.mobile.job.model.JobFilter_;
import com.yandex.mobile.job.provider.RawSQLiteDBHolder_;

public final class RegionAsyncTask_ extends RegionAsyncTask
{

    private Context context_;

    private RegionAsyncTask_(Context context)
    {
        context_ = context;
        initDependencies();
    }

    public static RegionAsyncTask_ getInstance_(Context context)
    {
        return new RegionAsyncTask_(context);
    }

    private void initDependencies()
    {
        jobFilter = new JobFilter_(context_);
        dbHolder = RawSQLiteDBHolder_.getInstance_(context_);
    }
}
