/*
 * Exercises GuarantySendIntentService's persistent queue with a handler it registers for Note
 * objects under uid 7. Rows are written straight into the database as InnerSendWrapper entries, as
 * if an earlier run had left them. sendPending is then called first with the handler rejecting and
 * then with it accepting. The batch sizes the handler records show how rows are grouped, and that
 * rejected rows stay queued.
 */
package com.yandex.mobile.job.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.yandex.mobile.job.host.AppHost;
import com.yandex.mobile.job.provider.RawSQLiteDBHolder_;
import com.yandex.mobile.job.utils.AppHelper;

import nl.qbusict.cupboard.DatabaseCompartment;
import nl.qbusict.cupboard.CupboardFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GuarantySendIntentServiceQueueTest {

    public static class Note {
        public String text;
    }

    /** Takes the batches it is handed; rejects while the API it stands for is down. */
    static class NoteHandler implements GuarantySendIntentService.SendHandler<Note> {
        /**
         * Size of each batch handed to handle, in call order.
         */
        final List<Integer> batches = new ArrayList<>();
        boolean down;

        @Override
        public int getUid() {
            // Uid 7 ties this handler to the rows inserted below with the same uid.
            return 7;
        }

        @Override
        public Class<Note> getType() {
            return Note.class;
        }

        @Override
        public Result handle(List<Note> data) {
            batches.add(data.size());
            // REJECT while down leaves the batch in the database; COMMIT lets the service delete
            // it.
            return down ? Result.REJECT : Result.COMMIT;
        }
    }

    @Test
    public void rowsLeftFromAnEarlierRunAndRejectedOnesGoOutInBatchesOfTwenty() {
        AppHelper.init(AppHost.app());
        // Computation work goes to a fresh TestScheduler whose clock never moves, so no delayed
        // flush fires by itself and only sendPending sends.
        RxJavaHooks.setOnComputationScheduler(scheduler -> new TestScheduler());
        NoteHandler handler = new NoteHandler();
        GuarantySendIntentService.registerHandler(handler);
        SQLiteDatabase database = RawSQLiteDBHolder_.getInstance_(AppHost.app()).getWritableDb();
        DatabaseCompartment db = CupboardFactory.cupboard().withDatabase(database);
        for (int i = 0; i < 25; i++) {
            // 25 rows of serialized Note JSON with uid 7.
            db.put(new GuarantySendIntentService.InnerSendWrapper("{\"text\":\"left\"}", 7));
        }
        GuarantySendIntentService service = new GuarantySendIntentService_();

        // A tick with nothing sent in this run still flushes what an earlier run left.
        handler.down = true;
        service.sendPending();
        // While down, a single batch of 20 is tried; after the rejection the remaining 5 are not
        // offered in this run.
        assertEquals("[20]", handler.batches.toString());
        for (int i = 0; i < 20; i++) {
            Note note = new Note();
            note.text = "new " + i;
            service.sendObject(note);
        }
        // No handler is registered for String; the count of 45, which is 25 left plus 20 notes,
        // shows nothing was stored for it.
        service.sendObject("no handler takes strings");
        assertEquals(45, db.query(GuarantySendIntentService.InnerSendWrapper.class).list().size());

        handler.down = false;
        service.sendPending();
        // All 45 rows go out as 20, 20, 20 and 5; each batch is committed and the table ends
        // empty.
        assertEquals("[20, 20, 20, 5]", handler.batches.toString());
        assertEquals(0, db.query(GuarantySendIntentService.InnerSendWrapper.class).list().size());
    }
}
