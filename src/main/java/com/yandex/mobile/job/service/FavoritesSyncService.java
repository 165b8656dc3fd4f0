/*
 * Keeps a user's favorite jobs in step between a server and local tables, using one of two
 * strategies held in sync. While signed out, each add or remove is stored as a pending SyncAction
 * row. While signed in, each change is sent at once and is queued only if the call fails. Bus
 * events drive the switch: a successful sign-in picks the signed-in strategy and starts a full
 * sync, and logout copies local favorites into the queue before falling back to the signed-out
 * strategy. A full sync sends every queued action, applies the server's list of active ids to the
 * favor flags of three tables, fetches details for favorites not yet cached and then empties the
 * queue. The signed-in strategy needs its HTTP client set before use, which addFavorite,
 * removeFavorite and performSync each do.
 */
package com.yandex.mobile.job.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.squareup.otto.Subscribe;
import com.yandex.mobile.job.SpiceHolder;
import com.yandex.mobile.job.event.AuthEvent;
import com.yandex.mobile.job.event.FavoritesSyncEvent;
import com.yandex.mobile.job.event.LogoutEvent;
import com.yandex.mobile.job.model.JobDetailCache;
import com.yandex.mobile.job.model.JobPreview;
import com.yandex.mobile.job.model.JobPreviewCache;
import com.yandex.mobile.job.model.SyncAction;
import com.yandex.mobile.job.model.SyncAction$Action;
import com.yandex.mobile.job.network.JobHTTPClient;
import com.yandex.mobile.job.network.JobHTTPRequestBuilder;
import com.yandex.mobile.job.network.JsonHttpService;
import com.yandex.mobile.job.network.request.SyncFavoritesRequest;
import com.yandex.mobile.job.network.response.FrontResponse;
import com.yandex.mobile.job.network.response.SyncFavoritesResponse;
import com.yandex.mobile.job.provider.RawSQLiteDBHolder;
import com.yandex.mobile.job.utils.AppHelper;
import com.yandex.mobile.job.utils.L;
import com.yandex.mobile.job.utils.SQLHelper;
import com.yandex.mobile.job.utils.UserSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import nl.qbusict.cupboard.CupboardFactory;
import nl.qbusict.cupboard.ProviderCompartment;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@EBean(scope = EBean.Scope.Singleton)
public class FavoritesSyncService {

    /**
     * Set by injection and used both to receive auth and logout events and to post
     * FavoritesSyncEvent.
     */
    @Bean
    OttoBus ottoBus;

    /**
     * Current strategy, null until getSync or an auth event chooses one; each auth or logout event
     * replaces it with a new object, so a client set on the old one does not carry over.
     */
    private FavoritesSync sync;

    @AfterInject
    protected void registerBus() {
        ottoBus.register(this);
    }

    /**
     * The client goes to the signed-in strategy before add, since its add sends the request
     * through it; the signed-out strategy never uses a client and only queues the action.
     */
    public void addFavorite(String id, JobHTTPClient client) {
        FavoritesSync favoritesSync = getSync();
        if (favoritesSync instanceof AuthFavoritesSync) {
            ((AuthFavoritesSync) favoritesSync).setClient(client);
        }
        favoritesSync.add(id);
    }

    /**
     * Mirrors addFavorite for removals; a failed network call leaves a REMOVE row queued for the
     * next full sync.
     */
    public void removeFavorite(String id, JobHTTPClient client) {
        FavoritesSync favoritesSync = getSync();
        if (favoritesSync instanceof AuthFavoritesSync) {
            ((AuthFavoritesSync) favoritesSync).setClient(client);
        }
        favoritesSync.remove(id);
    }

    @Subscribe
    public void onUserAuthEvent(AuthEvent event) {
        // Any AuthEvent other than AuthSuccessEvent counts as signed out and selects the queueing
        // strategy.
        boolean authorised = event instanceof AuthEvent.AuthSuccessEvent;
        updateSyncMode(authorised);
        if (authorised) {
            // False selects the call without the "syncFavorites" key that startSync uses.
            scheduleSync(false);
        }
    }

    private void updateSyncMode(boolean authorised) {
        if (authorised) {
            sync = new AuthFavoritesSync();
        } else {
            sync = new NotAuthFavoritesSync();
        }
    }

    @Subscribe
    public void onUserLogout(LogoutEvent event) {
        // Only the signed-in strategy has server state to hand back; a signed-out user's changes
        // are already queued.
        if (sync instanceof AuthFavoritesSync) {
            // The copy of favorites into the queue runs on an io scheduler thread, so it may
            // finish after this method returns.
            Observable.just(event)
                    .observeOn(Schedulers.io())
                    .subscribe(new Action1<LogoutEvent>() {
                        @Override
                        public void call(LogoutEvent logoutEvent) {
                            queueFavoritesSync();
                        }
                    });
            executeSyncRequest();
        }
        // Every logout ends in signed-out mode, whatever the previous mode was.
        updateSyncMode(false);
    }

    public void startSync() {
        scheduleSync(true);
    }

    private void scheduleSync(boolean joinExisting) {
        RetrofitSpiceRequest<Boolean, JobHTTPClient> request =
                new RetrofitSpiceRequest<Boolean, JobHTTPClient>(Boolean.class, JobHTTPClient.class) {
                    @Override
                    public Boolean loadDataFromNetwork() throws Exception {
                        // Runs with the spice service's JobHTTPClient; it reports true whenever
                        // performSync returns, because failures of sync are caught and logged
                        // inside it.
                        performSync(getService());
                        return true;
                    }
                };
        // Only this path passes a request key, "syncFavorites", plus 300000L; executeSyncRequest
        // cancels requests by that same key.
        if (joinExisting) {
            JsonHttpService.execute(request, "syncFavorites",
                    300000L, null);
        } else {
            JsonHttpService.execute(request, null);
        }
    }

    // Queues every locally favored job as a pending ADD action.
    private void queueFavoritesSync() {
        SQLiteDatabase db = AppHelper.createInstance(RawSQLiteDBHolder.class).getWritableDb();
        // Adds one ADD row per JobPreviewCache row with favor 1; these rows stay queued while
        // signed out, so the sync started after the next sign-in sends them.
        db.execSQL("INSERT INTO SyncAction (id, action) SELECT id, 'ADD' from JobPreviewCache where favor = ?", new String[]{"1"});
    }

    /**
     * Cancels spice requests of this type that carry the key "syncFavorites", the key used by
     * startSync.
     */
    private void executeSyncRequest() {
        ((SpiceHolder) AppHelper.getAppContext()).getSpiceManager().cancel(RetrofitSpiceRequest.class, "syncFavorites");
    }


    /**
     * getSync may return either strategy; only the signed-in one reaches the server, while the
     * signed-out one returns null, so no event is posted.
     */
    private void performSync(final JobHTTPClient client) {
        FavoritesSync favoritesSync = getSync();
        if (favoritesSync instanceof AuthFavoritesSync) {
            ((AuthFavoritesSync) favoritesSync).setClient(client);
        }

        SyncFavoritesResponse response = null;
        boolean refreshRequired = false;
        try {
            response = favoritesSync.sync();
        } catch (Exception e) {
            logError(e);
            // Only a 401 whose session check returns true allows a retry; any other failure ends
            // the sync with no event.
            refreshRequired = isUnauthorized(e, AppHelper.createInstance(UserSession.class));
        }

        if (refreshRequired) {
            try {
                // A second failure is only logged; there is no further retry.
                response = favoritesSync.sync();
            } catch (Exception e) {
                logError(e);
            }
        }

        if (response != null) {
            // Subscribers get the ids the server reported as outdated.
            ottoBus.post(new FavoritesSyncEvent(response.outdated));
        }

    }

    /**
     * On first use, the mode comes from whether the stored session has valid credentials; after
     * that, the auth and logout events set it.
     */
    public FavoritesSync getSync() {
        if (sync == null) {
            UserSession session = AppHelper.createInstance(UserSession.class);
            updateSyncMode(session.hasValidCredentials());
        }
        return sync;
    }

    /**
     * Strategy the service delegates to: add and remove each record one change, and sync pushes
     * all queued changes and returns the server's reply, or null when nothing was sent.
     */
    public interface FavoritesSync {
        SyncFavoritesResponse sync();

        void add(String id);

        void remove(String id);
    }

    /**
     * Signed-out strategy: changes are only stored locally in SyncAction, and sync sends nothing.
     */
    static class NotAuthFavoritesSync implements FavoritesSync {

        @Override
        public void add(String id) {
            saveAction(id, SyncAction$Action.ADD);
        }

        @Override
        public void remove(String id) {
            saveAction(id, SyncAction$Action.REMOVE);
        }

        @Override
        public SyncFavoritesResponse sync() {
            return null;
        }

        /**
         * Updates the row for the id if one exists and inserts one otherwise, so this method keeps
         * a single row per id: an add followed by a remove of the same id leaves one REMOVE row,
         * and the latest action wins.
         */
        protected void saveAction(String id, SyncAction$Action action) {
            ProviderCompartment cushion = getCompartment();
            SyncAction existing =
                    cushion.query(SyncAction.URI, SyncAction.class)
                            .withSelection("id = ?", new String[]{id})
                            .get();
            boolean exists = existing != null;
            SyncAction entity;
            if (exists) {
                ContentValues values = new ContentValues(1);
                values.put("action", action.toString());
                cushion.update(SyncAction.URI, values, "id = ?", id);
            } else {
                entity = new SyncAction();
                entity.id = id;
                entity.action = action;
                cushion.put(SyncAction.URI, entity);
            }
        }

        /**
         * Empty or null ids are skipped, so the delete never runs with a blank selection argument.
         */
        protected void deleteAction(String id) {
            if (!TextUtils.isEmpty(id)) {
                getCompartment().delete(SyncAction.URI, "id = ?", id);
            }
        }

        /**
         * Builds a new compartment over the app's content providers on each call, bound to the
         * application context.
         */
        protected ProviderCompartment getCompartment() {
            return CupboardFactory.cupboard()
                    .withContext(AppHelper.getAppContext());
        }
    }

    /**
     * Signed-in strategy: sends each change at once and falls back to the inherited queueing when
     * the request throws.
     */
    static class AuthFavoritesSync extends NotAuthFavoritesSync {

        private JobHTTPClient client;

        public AuthFavoritesSync setClient(JobHTTPClient client) {
            this.client = client;
            return this;
        }

        @Override
        public void add(String id) {
            try {
                // Sends a single-id request with "yes" as the second argument, whereas the full
                // sync passes null.
                client.syncFavorites(new SyncFavoritesRequest().added(id), "yes");
                // A successful send also drops any action still queued for this id, so a later
                // full sync does not replay an older change.
                deleteAction(id);
            } catch (Exception e) {
                logError(e);
                // Any failure, network errors included, queues the ADD for the next full sync.
                super.add(id);
            }
        }

        @Override
        public void remove(String id) {
            try {
                client.syncFavorites(new SyncFavoritesRequest().removed(id), "yes");
                deleteAction(id);
            } catch (Exception e) {
                logError(e);
                super.remove(id);
            }
        }

        @Override
        public SyncFavoritesResponse sync() {
            ProviderCompartment compartment = getCompartment();
            // Steps run in order: read the queue, send it, apply flags, fetch missing details,
            // clear the queue. If the request throws, the method exits before the delete, so
            // queued actions stay for the next attempt.
            List<SyncAction> allQueuedActions = compartment.query(SyncAction.URI, SyncAction.class).list();
            SyncFavoritesRequest request = new SyncFavoritesRequest();
            for (SyncAction action : allQueuedActions) {
                // Any action that isn't ADD is sent as a removal.
                if (action.action == SyncAction$Action.ADD) {
                    request.added(action.id);
                } else {
                    request.removed(action.id);
                }
            }
            FrontResponse<SyncFavoritesResponse> resp = client.syncFavorites(request, null);
            String[] favorIds = resp.response.active;
            updateFavorFlags(favorIds, compartment);
            List<String> notCachedItems = filterUncachedIds(favorIds);
            cacheFavorites(notCachedItems);
            // A null selection targets every queued row, including any added after the list was
            // read above.
            compartment.delete(SyncAction.URI, (String) null, (String[]) null);

            return resp.response;
        }

        // Returns the ids that have no JobPreviewCache row yet, or null for no ids.
        private List<String> filterUncachedIds(String[] favorIds) {
            List<String> notCachedItems = null;
            if (favorIds != null && favorIds.length != 0) {
                ProviderCompartment compartment = getCompartment();
                Cursor cursor = null;
                try {
                    cursor = compartment.query(JobPreviewCache.URI, JobPreviewCache.class)
                            .withProjection(new String[]{"id"})
                            .withSelection(SQLHelper.buildInClause("id", favorIds), favorIds)
                            .getCursor();
                    // Example: ids [a, b, c] with rows for a and c give a count of 2, and 3 − 2 >
                    // 0, so the set {a, b, c} loses a and c and [b] is returned; the set drops
                    // order and duplicate ids. No cursor or no rows returns all ids, and a count
                    // not below the length returns an empty list.
                    if (cursor == null || cursor.getCount() == 0) {
                        notCachedItems = Arrays.asList(favorIds);
                    } else if (favorIds.length - cursor.getCount() > 0) {
                        HashSet<String> notCached = new HashSet<>(favorIds.length);
                        Collections.addAll(notCached, favorIds);
                        while (cursor.moveToNext()) {
                            notCached.remove(cursor.getString(0));
                        }
                        notCachedItems = new ArrayList<>(notCached);
                    } else {
                        notCachedItems = Collections.emptyList();
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            return notCachedItems;
        }

        /**
         * Makes the favor flag in JobPreview, JobPreviewCache and JobDetailCache match the server
         * list: rows outside the list are cleared and rows in it are set.
         */
        private void updateFavorFlags(String[] favorIds, ProviderCompartment compartment) {

            if (favorIds == null) {
                favorIds = new String[0];
            }
            String notFavorSelection = SQLHelper.buildNotInClause("id", favorIds);
            ContentValues clearVals = new ContentValues(1);
            clearVals.put("favor", 0);
            // An empty list has nothing to exclude, so every row in all three tables is cleared,
            // with no selection.
            if (favorIds.length == 0) {
                //clear all
                compartment.update(JobPreviewCache.URI, clearVals);
                compartment.update(JobPreview.URI, clearVals);
                compartment.update(JobDetailCache.URI, clearVals);
            } else {
                // Limiting to favor = 1 writes only rows whose flag changes; favorIds supply the
                // arguments for the NOT IN part.
                String clearSelection = "favor = 1 AND " + notFavorSelection;
                compartment.update(JobPreview.URI, clearVals, clearSelection, favorIds);
                compartment.update(JobPreviewCache.URI, clearVals, clearSelection, favorIds);
                compartment.update(JobDetailCache.URI, clearVals, clearSelection, favorIds);

                ContentValues favVals = new ContentValues(1);
                favVals.put("favor", 1);
                // Likewise, only rows that are not yet flagged are set, with favorIds as the IN
                // arguments.
                String favSelection = "favor = 0 AND " + SQLHelper.buildInClause("id", favorIds);
                compartment.update(JobPreviewCache.URI, favVals, favSelection, favorIds);
                compartment.update(JobDetailCache.URI, favVals, favSelection, favorIds);
                compartment.update(JobPreview.URI, favVals, favSelection, favorIds);
            }
        }

        /**
         * Each id is checked again: an existing preview row is just marked favorite in
         * JobPreviewCache and JobPreview; otherwise details are fetched with the client, regions
         * are filled, a preview is built from them, and both are flagged and collected. A failing
         * id is logged and skipped, so the rest still go through, and the collected rows are
         * written in two bulk puts after the loop.
         */
        private void cacheFavorites(List<String> favorIds) {
            if (favorIds != null && !favorIds.isEmpty()) {
                JobServicesBuilder servicesBuilder = JobServicesBuilder.create();
                JobHTTPRequestBuilder requestBuilder = JobHTTPRequestBuilder.create();
                ProviderCompartment compartment = getCompartment();
                ContentValues values = new ContentValues(1);
                ArrayList<JobDetailCache> details = new ArrayList<>(favorIds.size());
                ArrayList<JobPreviewCache> previews = new ArrayList<>(favorIds.size());
                values.put("favor", 1);
                for (String id : favorIds) {
                    try {
                        JobPreviewCache existingPreview = compartment.query(JobPreviewCache.URI, JobPreviewCache.class)
                                .withSelection("id = ?", new String[]{id})
                                .get();
                        if (existingPreview != null) {
                            String selection = "id = ?";
                            compartment.update(JobPreviewCache.URI, values, selection, id);
                            compartment.update(JobPreview.URI, values, selection, id);
                        } else {
                            JobDetailCache detailCache = (JobDetailCache) requestBuilder
                                    .forJobDetails(id)
                                    .execute(client);
                            servicesBuilder.fillRegions(detailCache);
                            JobPreviewCache previewCache = new JobPreviewCache(detailCache);
                            detailCache.favor = true;
                            previewCache.favor = true;

                            details.add(detailCache);
                            previews.add(previewCache);

                            // Marks any JobPreview row for the id now; the new cache rows are only
                            // written after the loop.
                            compartment.update(JobPreview.URI, values, "id = ?", id);
                        }
                    } catch (Exception e) {
                        Log.d("#favor_sync", e.getMessage(), e);
                    }
                }
                compartment.put(JobDetailCache.URI, JobDetailCache.class, details);
                compartment.put(JobPreviewCache.URI, JobPreviewCache.class, previews);
            }
        }

    }

    /**
     * True only for an HTTP-kind RetrofitError with status 401 when session.checkSession() also
     * returns true; network, conversion and other errors give false.
     */
    private static boolean isUnauthorized(Throwable e, UserSession session) {
        if (e instanceof RetrofitError) {
            Response response = null;
            RetrofitError error = (RetrofitError) e;
            RetrofitError.Kind kind = error.getKind();
            if (RetrofitError.Kind.HTTP.equals(kind)) {
                response = error.getResponse();
            }
            if (response != null) {
                if (response.getStatus() == 401) {
                    return session.checkSession();
                }
            }
        }
        return false;
    }

    // Network and HTTP errors are expected; only unexpected and conversion failures get logged.
    private static void logError(Throwable e) {
        boolean isException = !(e instanceof RetrofitError);
        if (!isException) {
            RetrofitError.Kind kind = ((RetrofitError) e).getKind();
            isException = RetrofitError.Kind.UNEXPECTED.equals(kind) || RetrofitError.Kind.CONVERSION.equals(kind);
        }
        if (isException) {
            L.logException("favoritesSync", e);
        }
    }

}
