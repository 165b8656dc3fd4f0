/*
 * Walks the favourites flow while logged out. Two vacancies from the search list are starred, then
 * the drawer switches to the favourites mode. That list must show both with the newest star first,
 * along with a login banner. Unstarring asks for confirmation: cancelling keeps the row and
 * confirming drops it. Finally the sync queue, read through Cupboard, must hold an add for the
 * vacancy kept and a remove for the one dropped.
 */
package com.yandex.mobile.job.fragment;

import static com.yandex.mobile.job.fragment.JobLists.job;
import static com.yandex.mobile.job.fragment.JobLists.jobs;
import static com.yandex.mobile.job.fragment.JobLists.openMode;
import static com.yandex.mobile.job.fragment.JobLists.rows;
import static com.yandex.mobile.job.fragment.JobLists.shown;
import static com.yandex.mobile.job.fragment.JobLists.star;
import static com.yandex.mobile.job.fragment.JobLists.startMain;
import static com.yandex.mobile.job.fragment.JobLists.titles;
import static nl.qbusict.cupboard.CupboardFactory.cupboard;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.yandex.mobile.job.R;
import com.yandex.mobile.job.host.AppHost;
import com.yandex.mobile.job.host.HostApplication;
import com.yandex.mobile.job.model.JobPreview;
import com.yandex.mobile.job.model.SyncAction;
import com.yandex.mobile.job.model.SyncAction$Action;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class JobListFragmentFavoritesTest {

    @Test
    public void starredVacanciesAreListedUnderFavoritesAndUnstarredAfterTheDialog() throws Exception {
        FragmentActivity main = startMain();
        JobListFragment search = shown(main);
        AppHost.runUntil(10000, () -> rows(search).size() >= 2);
        // Both previews are captured before starring, so their titles and ids stay known after the
        // lists reorder.
        JobPreview first = job(rows(search).get(0));
        JobPreview second = job(rows(search).get(1));
        star(rows(search).get(0));
        assertEquals("Vacancy saved", ShadowToast.getTextOfLatestToast());
        // The pause keeps the two stars apart in time, so the later one reliably sorts first in
        // favourites.
        AppHost.run(500);
        star(rows(search).get(1));
        AppHost.run(1000);

        // Switches to drawer mode 1; the show type check below confirms it is the favourites list.
        openMode(main, 1);
        JobListFragment favor = shown(main);
        assertEquals(JobListFragment.ShowType.FAVOR, favor.showType);
        AppHost.runUntil(10000, () -> jobs(favor).size() == 2);
        // The latest star comes first.
        assertEquals(Arrays.asList(second.title, first.title), titles(favor));
        assertEquals(View.VISIBLE, favor.getView().findViewById(R.id.login_banner).getVisibility());

        star(rows(favor).get(0));
        // The negative button cancels, so after the pause both rows remain.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.run(1000);
        assertEquals(2, jobs(favor).size());
        star(rows(favor).get(0));
        // The first text found in the dialog's view tree is its message.
        assertEquals("Remove this vacancy from your saved vacancies?", AppHost.texts(dialog().getWindow().getDecorView()).get(0));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.runUntil(10000, () -> jobs(favor).size() == 1);
        assertEquals(Arrays.asList(first.title), titles(favor));

        // Logged out, the changes wait in the queue for the account.
        List<SyncAction> queued = cupboard().withContext(main).query(SyncAction.URI, SyncAction.class).list();
        // Any entry for first must be ADD and any other must be REMOVE, so the earlier add for
        // second must not remain in the queue.
        assertEquals(2, queued.size());
        for (SyncAction action : queued) {
            assertEquals(action.id.equals(first.id) ? SyncAction$Action.ADD : SyncAction$Action.REMOVE, action.action);
        }
    }

    /**
     * Fetched fresh on each use because every tap on a star opens a new dialog.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) AppHost.latestDialog();
    }
}
