/*
 * Checks that calling from a vacancy's details adds that vacancy to the recent list. The second
 * row is used, so a recent list holding the first row by default would not pass. The row's preview
 * is read before opening so its title can be compared afterwards.
 */
package com.yandex.mobile.job.activity;

import static com.yandex.mobile.job.fragment.JobLists.job;
import static com.yandex.mobile.job.fragment.JobLists.jobs;
import static com.yandex.mobile.job.fragment.JobLists.open;
import static com.yandex.mobile.job.fragment.JobLists.openMode;
import static com.yandex.mobile.job.fragment.JobLists.rows;
import static com.yandex.mobile.job.fragment.JobLists.shown;
import static com.yandex.mobile.job.fragment.JobLists.startMain;
import static com.yandex.mobile.job.fragment.JobLists.titles;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.yandex.mobile.job.R;
import com.yandex.mobile.job.fragment.JobListFragment;
import com.yandex.mobile.job.host.AppHost;
import com.yandex.mobile.job.host.HostApplication;
import com.yandex.mobile.job.model.JobPreview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class JobDetailCallTest {

    @Test
    public void aCalledVacancyIsListedUnderRecent() throws Exception {
        FragmentActivity main = startMain();
        JobListFragment search = shown(main);
        // At least two rows must exist because the second row is the one opened.
        AppHost.runUntil(10000, () -> rows(search).size() >= 2);
        View row = rows(search).get(1);
        JobPreview vacancy = job(row);
        open(search, row);
        Activity detail = AppHost.nextActivity(10000);
        View phone = detail.findViewById(R.id.urlText);
        AppHost.runUntil(10000, phone::isShown);

        phone.performClick();
        // Reads the next started intent straight from Robolectric's ShadowApplication, which also
        // removes it from the queue.
        Intent dial = ((ShadowApplication) Shadow.extract(AppHost.app())).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Gives the call record time to be written before the detail screen closes.
        AppHost.run(1000);
        detail.finish();

        // Mode 2 switches the list to recent vacancies; exactly one title, the called vacancy's,
        // is expected there.
        openMode(main, 2);
        JobListFragment recent = shown(main);
        AppHost.runUntil(10000, () -> !jobs(recent).isEmpty());
        assertEquals(Arrays.asList(vacancy.title), titles(recent));
    }
}
