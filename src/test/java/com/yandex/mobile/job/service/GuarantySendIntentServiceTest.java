/*
 * Checks that show and call events from a vacancy's details screen reach the job API in batches.
 * The app is launched to the main list, the first vacancy is opened and its call view is clicked.
 * The rx computation scheduler is replaced by a TestScheduler, so flushDue can step past the
 * 30-second delay on demand. The server's /_fail and /_ok switches make a flush fail or succeed,
 * and /_events returns the batches it accepted. queued() counts the rows still waiting in the
 * service's table.
 */
package com.yandex.mobile.job.service;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yandex.mobile.job.R;
import com.yandex.mobile.job.host.AppHost;
import com.yandex.mobile.job.host.HostApplication;
import com.yandex.mobile.job.provider.RawSQLiteDBHolder_;

import nl.qbusict.cupboard.CupboardFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class GuarantySendIntentServiceTest {

    /**
     * Shared by the scheduler hook and flushDue; its time moves only when advanced.
     */
    private final TestScheduler clock = new TestScheduler();

    @Test
    public void showsAndCallsReachTheApiInOneBatchAndWaitInTheQueueWhileItFails() throws Exception {
        Activity main = AppHost.launchToMain(55.75, 37.62);
        AppHost.runUntil(10000, () -> main.findViewById(R.id.list_view) != null
                && ((ListView) main.findViewById(R.id.list_view)).getAdapter().getCount() > 1);
        ListView list = (ListView) main.findViewById(R.id.list_view);
        // The delayed flush runs on rx's computation scheduler: the test moves its clock.
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        list.performItemClick(list.getChildAt(0), 0, list.getAdapter().getItemId(0));
        Activity detail = AppHost.nextActivity(10000);
        View call = detail.findViewById(R.id.urlText);
        AppHost.runUntil(10000, call::isShown);

        // the opened vacancy's show, then two calls
        call.performClick();
        call.performClick();
        // Three queued rows, one show and two calls, leave as one batch and the queue is empty
        // afterwards.
        flushDue(3);
        assertEquals(1, batches().size());
        JsonObject batch = batches().get(0).getAsJsonObject();
        assertEquals("[{\"uid\":\"v1\",\"type\":\"daily_shows\"},{\"uid\":\"v1\",\"type\":\"daily_calls\"},{\"uid\":\"v1\",\"type\":\"daily_calls\"}]",
                batch.getAsJsonArray("events").toString());
        assertEquals(0, queued());

        // With the API failing, the fourth event's flush adds no batch, and its row stays queued.
        AppHost.jobApi("POST", "/_fail");
        call.performClick();
        flushDue(1);
        assertEquals(1, batches().size());
        assertEquals(1, queued());

        AppHost.jobApi("POST", "/_ok");
        call.performClick();
        // After recovery, the row that failed and the new call leave together as a second batch of
        // 2 events.
        flushDue(2);
        assertEquals(2, batches().size());
        assertEquals(2, batches().get(1).getAsJsonObject().getAsJsonArray("events").size());
        assertEquals(0, queued());
    }

    /**
     * Once the calls are queued and their flush is scheduled, moves the clock past the 30 s delay,
     * on a thread of its own as the flush waits for the API's answer.
     */
    private void flushDue(int queuedCalls) throws Exception {
        // Waits for both the rows to be stored and delaySubscription to be set, so advancing the
        // clock has a scheduled flush to run.
        AppHost.runUntil(5000, () -> queued() == queuedCalls && GuarantySendIntentService.delaySubscription != null);
        Thread flush = new Thread(() -> clock.advanceTimeBy(30, TimeUnit.SECONDS));
        flush.start();
        // Keeps the main looper running until the flush thread finishes.
        AppHost.runUntil(10000, () -> !flush.isAlive());
    }

    private JsonArray batches() throws Exception {
        // Parses the server's record as an object whose response array holds one entry per
        // accepted batch.
        return JsonParser.parseString(AppHost.jobApi("GET", "/_events")).getAsJsonObject().getAsJsonArray("response");
    }

    private int queued() {
        // Counts InnerSendWrapper rows through the same database holder the service writes to.
        return CupboardFactory.cupboard().withDatabase(RawSQLiteDBHolder_.getInstance_(AppHost.app()).getReadableDb())
                .query(GuarantySendIntentService.InnerSendWrapper.class).list().size();
    }
}
