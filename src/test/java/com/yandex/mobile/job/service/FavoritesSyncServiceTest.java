/*
 * Tests the two favorites sync strategies directly against the entity content provider. The job
 * API is replaced by a dynamic proxy over JobHTTPClient. NotAuthFavoritesSync only writes
 * SyncAction rows. AuthFavoritesSync, given the proxy through setClient, sends each change at once
 * and queues it when the call throws; its sync() sends the whole queue and sets the favor flags in
 * JobPreviewCache from the reply. The fields sent, silent, active and offline let each test script
 * the reply and inspect the requests. queue() reads the table back as a map and fails on a
 * duplicated id.
 */
package com.yandex.mobile.job.service;

import static nl.qbusict.cupboard.CupboardFactory.cupboard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.yandex.mobile.job.model.JobPreviewCache;
import com.yandex.mobile.job.model.SyncAction;
import com.yandex.mobile.job.model.SyncAction$Action;
import com.yandex.mobile.job.network.JobHTTPClient;
import com.yandex.mobile.job.network.request.SyncFavoritesRequest;
import com.yandex.mobile.job.network.response.FrontResponse;
import com.yandex.mobile.job.network.response.SyncFavoritesResponse;
import com.yandex.mobile.job.provider.EntityContentProvider;
import com.yandex.mobile.job.utils.AppHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FavoritesSyncServiceTest {

    /**
     * Every request body the proxy received, in call order.
     */
    private final List<SyncFavoritesRequest> sent = new ArrayList<>();
    /**
     * The second argument of each call, kept at the same index as its entry in sent.
     */
    private final List<String> silent = new ArrayList<>();
    /**
     * Ids the proxy returns as the server's active favorites; empty unless a test sets it.
     */
    private String[] active = {};
    /**
     * When true, every call throws a network RetrofitError before anything is recorded, which is
     * how a test makes the API fail.
     */
    private boolean offline;

    /** The job API as the sync sees it: each PATCH /favorites recorded, answered with active. */
    private final JobHTTPClient client = (JobHTTPClient) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[]{JobHTTPClient.class}, (proxy, method, args) -> {
                // Every JobHTTPClient method lands here; the casts assume a call taking a
                // SyncFavoritesRequest and a String.
                if (offline) {
                    throw RetrofitError.networkError("http://127.0.0.1/1.0/favorites", new IOException("offline"));
                }
                sent.add((SyncFavoritesRequest) args[0]);
                silent.add((String) args[1]);
                FrontResponse<SyncFavoritesResponse> reply = new FrontResponse<>();
                reply.response = new SyncFavoritesResponse();
                reply.response.active = active;
                return reply;
            });

    @Before
    public void setUp() {
        AppHelper.init(RuntimeEnvironment.getApplication());
        // Registers EntityContentProvider under its authority, so the URI-based cupboard calls in
        // the service and in these helpers reach a database.
        Robolectric.setupContentProvider(EntityContentProvider.class, "com.yandex.mobile.job.entity");
    }

    @Test
    public void signedOutTheQueueKeepsOnlyTheLastChangeOfEachVacancy() {
        FavoritesSyncService.NotAuthFavoritesSync sync = new FavoritesSyncService.NotAuthFavoritesSync();
        sync.add("v1");
        sync.add("v2");
        // v1 added then removed ends as one REMOVE row, and v2 added twice stays one ADD row: one
        // row per vacancy, holding its last change.
        sync.remove("v1");
        sync.add("v2");

        assertEquals(queue("v1", SyncAction$Action.REMOVE, "v2", SyncAction$Action.ADD), queue());
        // Signed out, sync() sends nothing and returns null.
        assertNull(sync.sync());
    }

    @Test
    public void signedInAChangeGoesOutSilentlyAndIsQueuedOnlyWhenItCannot() {
        // Leaves a queued REMOVE for v1, as a signed-out change would.
        new FavoritesSyncService.NotAuthFavoritesSync().remove("v1");
        FavoritesSyncService.AuthFavoritesSync sync = new FavoritesSyncService.AuthFavoritesSync().setClient(client);
        // Online, the add goes out at once with "yes" as the second argument, and the queue ends
        // empty even though it held a REMOVE for the same id.
        sync.add("v1");
        assertEquals(Arrays.asList("v1"), sent.get(0).added);
        assertEquals(Arrays.asList("yes"), silent);
        assertTrue(queue().isEmpty());

        // From here every call fails, so each change is queued instead, one row per id.
        offline = true;
        sync.remove("v2");
        sync.add("v3");
        assertEquals(queue("v2", SyncAction$Action.REMOVE, "v3", SyncAction$Action.ADD), queue());
    }

    @Test
    public void aSyncSendsTheQueueInOneRequestAndTakesTheServersListAsTheTruth() {
        // Locally v1 and v3 are favorites and v2 is not; the server below answers that v2 and v3
        // are active.
        save("v1", true);
        save("v2", false);
        save("v3", true);
        FavoritesSyncService.NotAuthFavoritesSync queue = new FavoritesSyncService.NotAuthFavoritesSync();
        queue.add("v2");
        queue.remove("v4");
        active = new String[]{"v2", "v3"};

        // A single request carries the queue: added v2 and removed v4. The reply's active list
        // then sets favor, so v1 is cleared, v2 is set and v3 is kept.
        SyncFavoritesResponse response = new FavoritesSyncService.AuthFavoritesSync().setClient(client).sync();

        assertEquals(1, sent.size());
        assertEquals(Arrays.asList("v2"), sent.get(0).added);
        assertEquals(Arrays.asList("v4"), sent.get(0).removed);
        // A full sync passes null as the second argument, unlike a single change, which passes
        // "yes".
        assertNull(silent.get(0));
        assertEquals(active, response.active);
        assertEquals(Arrays.asList("v2", "v3"), favorites());
        assertTrue(queue().isEmpty());
    }

    @Test
    public void aFailedSyncKeepsTheQueueAndTheFavorites() {
        save("v1", true);
        new FavoritesSyncService.NotAuthFavoritesSync().remove("v1");
        // With the call failing, sync() throws, and the queued REMOVE and v1's favor flag must
        // both still be there for a later retry.
        offline = true;
        try {
            new FavoritesSyncService.AuthFavoritesSync().setClient(client).sync();
            fail();
        } catch (RetrofitError expected) {
            assertEquals(queue("v1", SyncAction$Action.REMOVE), queue());
            assertEquals(Arrays.asList("v1"), favorites());
        }
    }

    /**
     * Stores a preview whose title is its id, with the given favor flag.
     */
    private static void save(String id, boolean favor) {
        JobPreviewCache job = new JobPreviewCache();
        job.id = id;
        job.title = id;
        job.favor = favor;
        cupboard().withContext(AppHelper.getAppContext()).put(JobPreviewCache.URI, job);
    }

    /**
     * Favorite ids sorted by id, so they compare stably with list literals.
     */
    private static List<String> favorites() {
        List<String> ids = new ArrayList<>();
        for (JobPreviewCache job : cupboard().withContext(AppHelper.getAppContext())
                .query(JobPreviewCache.URI, JobPreviewCache.class).withSelection("favor = 1").orderBy("id").list()) {
            ids.add(job.id);
        }
        return ids;
    }

    private static Map<String, SyncAction$Action> queue() {
        Map<String, SyncAction$Action> queue = new HashMap<>();
        for (SyncAction action : cupboard().withContext(AppHelper.getAppContext())
                .query(SyncAction.URI, SyncAction.class).list()) {
            // put returns the previous value; a non-null result means the id had two rows in the
            // queue.
            assertNull(action.id + " queued twice", queue.put(action.id, action.action));
        }
        return queue;
    }

    /**
     * Builds the expected map from alternating id and action arguments: for example, ("v1",
     * REMOVE, "v2", ADD) gives {v1=REMOVE, v2=ADD}.
     */
    private static Map<String, SyncAction$Action> queue(Object... pairs) {
        Map<String, SyncAction$Action> queue = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            queue.put((String) pairs[i], (SyncAction$Action) pairs[i + 1]);
        }
        return queue;
    }
}
