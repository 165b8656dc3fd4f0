/*
 * Queues objects for delivery through handlers registered per class, and keeps them in a SQLite
 * table until a handler accepts them. sendObject serializes an object to JSON and stores it with
 * its handler's uid. It then marks the class as pending and schedules a flush 30 seconds later. A
 * periodic timer also flushes, first after 30 s and then every 300 s. Each flush reads stored rows
 * for a class in batches of 20, turns them back into objects and hands them to the handler. A
 * batch is deleted only if the handler does not reject it. The handler map, the pending set and
 * both subscriptions are static, so every service instance shares them.
 */
package com.yandex.mobile.job.service;

import android.app.IntentService;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.yandex.mobile.job.provider.RawSQLiteDBHolder;
import com.yandex.mobile.job.utils.AppHelper;
import com.yandex.mobile.job.utils.L;
import com.yandex.mobile.job.utils.RxHelper;
import com.yandex.mobile.job.utils.SQLHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import nl.qbusict.cupboard.CupboardFactory;
import nl.qbusict.cupboard.DatabaseCompartment;

import org.androidannotations.annotations.EIntentService;
import org.androidannotations.annotations.ServiceAction;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action1;
import rx.internal.util.RxThreadFactory;
import rx.schedulers.Schedulers;

@EIntentService
public class GuarantySendIntentService extends IntentService {

    private static final String logTag = GuarantySendIntentService.class.getSimpleName();
    /**
     * A single-thread scheduler, so interval ticks never run concurrently with each other.
     */
    private static final Scheduler scheduler = Schedulers.from(Executors.newScheduledThreadPool(1, new RxThreadFactory("Job ")));

    public GuarantySendIntentService() {
        super(GuarantySendIntentService.class.getSimpleName());
    }

    /**
     * Static, so only the first startTimer call in a process starts the periodic flush.
     */
    private static Subscription timerSubscription;
    /**
     * Non-null while a delayed flush is waiting; its callback sets it back to null after flushing.
     */
    static Subscription delaySubscription;

    /**
     * Keyed by the exact runtime class that a handler declares via getType.
     */
    private static final Map<Class, SendHandler> handlers = new HashMap<Class, SendHandler>();
    /**
     * Classes that got new rows since the last flush; guarded by its own monitor.
     */
    private static final Set<Class> pendingClasses = new HashSet<Class>();

    private Gson gson;
    private DatabaseCompartment compartment;

    /**
     * Does nothing here; the generated subclass reads the intent action and calls sendObject or
     * startTimer.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // no op
    }

    @ServiceAction
    public void sendObject(Object object) {

        // The lookup uses the exact runtime class, so a subclass of a handled type finds no
        // handler, and the object is silently dropped.
        final Class cls = object.getClass();
        final SendHandler handler = handlers.get(cls);
        if (handler != null) {
            final String json = getGson().toJson(object);

            // The row is written before the class is marked pending, so a flush started in between
            // finds it anyway.
            getCompartment().put(new InnerSendWrapper(json, handler.getUid()));
            registerPending(object);
        }
    }

    private Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    @ServiceAction
    public void startTimer() {
        if (timerSubscription == null) {
            scheduleFlush();
            // The first tick comes after 30 s and later ticks every 300 s, all on the shared
            // single-thread scheduler.
            timerSubscription = Observable.interval(30L, 300L, TimeUnit.SECONDS, scheduler)
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            onTick(aLong);
                        }

                        public void onTick(Long aLong) {
                            sendPending();
                        }
                    });
        }
    }

    /**
     * Flushes only the pending classes, or every registered class when nothing is pending. This
     * lets periodic ticks retry rows left by earlier rejects or failures.
     */
    public synchronized void sendPending() {
        final Set<Class> copy;
        synchronized (pendingClasses) {
            copy = new HashSet<Class>(pendingClasses.isEmpty() ? handlers.keySet() : pendingClasses);
            // Cleared before flushing, so classes that are registered during the flush are kept
            // for the next run.
            pendingClasses.clear();
        }
        for (Class cls : copy) {
            try {
                flushClass(cls);
            } catch (Exception ex) {
                // A failure is logged per class, so one failing handler does not stop the others;
                // its rows stay stored.
                L.reportException(logTag, ex.getMessage(), ex);
            }
        }
    }

    /**
     * Several sendObject calls within 30 s share one delayed flush, because a new one is scheduled
     * only when none is waiting.
     */
    private synchronized void scheduleFlush() {
        if (delaySubscription == null) {
            delaySubscription = RxHelper.emptyAfterDelay(30L, TimeUnit.SECONDS).subscribe(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    sendPending();
                    delaySubscription = null;
                }
            });
        }
    }

    /**
     * Built lazily once per service instance, from the database holder created through AppHelper.
     */
    private DatabaseCompartment getCompartment() {
        if (compartment == null) {
            RawSQLiteDBHolder holder = AppHelper.createInstance(RawSQLiteDBHolder.class);
            final SQLiteDatabase readableDatabase = holder.getReadableDb();
            compartment = CupboardFactory.cupboard().withDatabase(readableDatabase);
        }
        return compartment;
    }

    private void registerPending(Object object) {
        synchronized (pendingClasses) {
            pendingClasses.add(object.getClass());
        }
        scheduleFlush();
    }

    /**
     * Returns false if no handler is registered or the handler rejects a batch, otherwise true.
     * For example, 45 stored rows are handled as batches of 20, 20 and 5. The short last batch
     * ends the loop. With exactly 40 rows, a third query returns nothing and the method returns
     * true.
     */
    private boolean flushClass(Class cls) {
        final SendHandler sendHandler = handlers.get(cls);
        if (sendHandler != null) {
            final DatabaseCompartment database = getCompartment();
            while (true) {
                // сначала вытаскиваем данные из бд [пачка]
                final List<InnerSendWrapper> bulk = database.query(InnerSendWrapper.class)
                        .withSelection("handlerUniqueIdentifier=?", String.valueOf(sendHandler.getUid()))
                        .limit(20)
                        .list();
                final int size = bulk.size();
                if (size == 0) {
                    return true;
                } else {
                    // затем просим хэндлер обработать
                    final SendHandler.Result result = sendHandler.handle(deserialize(cls, bulk));
                    // On REJECT the batch is not deleted and flushing stops, so the same rows come
                    // first on the next flush.
                    if (result == SendHandler.Result.REJECT) {
                        return false;
                    } else {
                        // удаляем отправленные строки
                        String[] ids = extractIds(bulk);
                        // The id strings serve both to build the IN clause and as its bind
                        // arguments, so their order and count must match.
                        database.delete(InnerSendWrapper.class, SQLHelper.buildInClause("_id", ids), ids);
                        // A batch smaller than the limit means the table held no more rows for
                        // this uid.
                        if (size < 20) {
                            break;
                        }
                    }
                }
            }
            return true;
        }
        return false;
    }

    private String[] extractIds(List<InnerSendWrapper> bulk) {
        String[] ids = new String[bulk.size()];
        int i = 0;
        for (InnerSendWrapper sendWrapper : bulk) {
            ids[i++] = String.valueOf(sendWrapper._id);
        }
        return ids;
    }

    /**
     * Keeps the row order, so the handler gets objects in the order the query returned them.
     */
    private <T> List<T> deserialize(Class<T> cls, List<InnerSendWrapper> data) {
        final Gson gson = getGson();
        final List<T> result = new ArrayList<T>(data.size());
        for (InnerSendWrapper sendWrapper : data) {
            final T object = gson.fromJson(sendWrapper.jsonData, cls);
            result.add(object);
        }
        return result;
    }

    /**
     * The Cupboard entity for one queued object. The selection string in flushClass names the
     * handlerUniqueIdentifier column, so renaming that field breaks the query.
     */
    public static final class InnerSendWrapper {
        public Long _id; // generated
        public String jsonData;
        public int handlerUniqueIdentifier;

        // required by Cupboard
        @SuppressWarnings({"unused"})
        public InnerSendWrapper() {
        }

        public InnerSendWrapper(String json, int handlerId) {
            this.jsonData = json;
            this.handlerUniqueIdentifier = handlerId;
        }

    }

    /**
     * Throws if another handler already has the same uid. A handler with a new uid but an already
     * registered type replaces the older handler for that type.
     */
    public static void registerHandler(SendHandler handler) {
        int uid = handler.getUid();
        for (Map.Entry<Class, SendHandler> entry : handlers.entrySet()) {
            if (uid == entry.getValue().getUid()) {
                throw new RuntimeException("Handler with same UID is already registered");
            }
        }
        handlers.put(handler.getType(), handler);
    }

    /**
     * getUid tags the stored rows, so it must stay the same across process restarts, or rows
     * stored earlier are never flushed. On COMMIT the handled batch is deleted; on REJECT it is
     * kept.
     */
    public interface SendHandler<T> {

        int getUid();

        Class<T> getType();

        Result handle(List<T> data);

        enum Result {
            COMMIT,
            REJECT
        }
    }
}
