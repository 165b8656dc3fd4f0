/*
 * Checks that the star on a vacancy's detail screen saves it to favorites. The icon and toast
 * change at once on the tap, and the favorites list then holds only that vacancy. The icon is
 * compared by the drawable resource it was created from, read through ShadowDrawable.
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
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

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
import org.robolectric.shadows.ShadowDrawable;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class JobDetailStarTest {

    @Test
    public void theDetailsStarSavesTheVacancyToFavorites() throws Exception {
        FragmentActivity main = startMain();
        JobListFragment search = shown(main);
        AppHost.runUntil(10000, () -> !rows(search).isEmpty());
        View row = rows(search).get(0);
        JobPreview vacancy = job(row);
        open(search, row);
        Activity detail = AppHost.nextActivity(10000);
        ImageView star = (ImageView) detail.findViewById(R.id.starBtn);
        // The star's state is only settled once loading ends, so the icon is checked after the
        // progress view hides.
        AppHost.runUntil(10000, () -> detail.findViewById(R.id.progressView).getVisibility() != View.VISIBLE);
        // The outline icon means the vacancy is not saved yet.
        assertEquals(R.drawable.ic_favorite_border, icon(star));

        star.performClick();
        // The toast and the filled icon follow the click directly, without running the looper.
        assertEquals("Vacancy saved", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_favorite, icon(star));
        // Lets the saved state be stored before the detail screen closes.
        AppHost.run(1000);
        detail.finish();

        // Mode 1 is the favorites list, which must contain just this vacancy's title.
        openMode(main, 1);
        JobListFragment favor = shown(main);
        AppHost.runUntil(10000, () -> !jobs(favor).isEmpty());
        assertEquals(Arrays.asList(vacancy.title), titles(favor));
    }

    /**
     * Gives the resource id the view's drawable was created from, which the test compares with
     * R.drawable ids.
     */
    private static int icon(ImageView view) {
        return ((ShadowDrawable) Shadow.extract(view.getDrawable())).getCreatedFromResId();
    }
}
