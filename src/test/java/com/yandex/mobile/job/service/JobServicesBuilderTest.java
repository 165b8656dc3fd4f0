/*
 * Checks JobServicesBuilder requests against a fake JobHTTPClient built as a dynamic proxy. The
 * proxy records every Search it receives and answers with the next queued JSON reply, which Gson
 * parses into the called method's return type. Each test queues replies and runs builder requests.
 * It then reads back what reached the content provider: preview rows filtered by search, single
 * rows by id, and the SearchMeta kept for each search. Replies must be queued in the same order as
 * the calls, because each call consumes exactly one.
 */
package com.yandex.mobile.job.service;

import static nl.qbusict.cupboard.CupboardFactory.cupboard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.google.gson.Gson;
import com.yandex.mobile.job.model.JobPreview;
import com.yandex.mobile.job.model.JobPreviewCache;
import com.yandex.mobile.job.model.JobViewed;
import com.yandex.mobile.job.model.SearchMeta;
import com.yandex.mobile.job.network.JobHTTPClient;
import com.yandex.mobile.job.network.request.Search;
import com.yandex.mobile.job.provider.EntityContentProvider;
import com.yandex.mobile.job.provider.SearchCacheUtils;
import com.yandex.mobile.job.utils.AppHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JobServicesBuilderTest {

    /**
     * Holds every Search the proxy received, in call order, so sent.get(n) is the n-th request of
     * the whole test.
     */
    private final List<Search> sent = new ArrayList<>();
    /**
     * Replies are taken from the head, and ArrayDeque.remove throws when the queue is empty. A
     * test that expects no request checks the size of sent instead of queuing nothing.
     */
    private final Deque<String> replies = new ArrayDeque<>();
    private JobHTTPClient client;

    @Before
    public void setUp() {
        AppHelper.init(RuntimeEnvironment.getApplication());
        // Registers EntityContentProvider in Robolectric so the resolver queries and inserts made
        // by the helpers below reach it.
        Robolectric.setupContentProvider(EntityContentProvider.class, "com.yandex.mobile.job.entity");
        // The job API as the app's client sees it: each call takes the next prepared reply.
        client = (JobHTTPClient) Proxy.newProxyInstance(JobHTTPClient.class.getClassLoader(),
                new Class[]{JobHTTPClient.class}, (proxy, method, args) -> {
                    // Only the first argument is recorded and it is cast to Search, so every
                    // method called on the proxy must take a Search first.
                    sent.add((Search) args[0]);
                    // getGenericReturnType keeps the type parameters, so Gson builds the fully
                    // typed response rather than raw maps.
                    return new Gson().fromJson(replies.remove(), method.getGenericReturnType());
                });
    }

    /**
     * Each id becomes a vacancy named "Job <id>" with show-date 1500000000, and every meta carries
     * before-ts 1500000100 and total-count 9. page(true) with no ids is an empty last page.
     */
    private static String page(boolean done, String... ids) {
        StringBuilder vacancies = new StringBuilder();
        for (String id : ids) {
            // Puts a comma before every vacancy except the first, so ids "a","b" give
            // {...a...},{...b...}.
            vacancies.append(vacancies.length() == 0 ? "" : ",")
                    .append("{\"id\":\"").append(id).append("\",\"job-name\":\"Job ").append(id)
                    .append("\",\"show-date\":1500000000}");
        }
        return "{\"response\":{\"vacancies\":[" + vacancies + "],\"meta\":{\"before-ts\":1500000100,"
                + "\"total-count\":9,\"done\":" + done + "}}}";
    }

    /**
     * Uses the same selection helpers as the app to list the ids stored under one search.
     * stored(null) checks that rows did not also land without a search.
     */
    private static List<String> stored(String search) {
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(JobPreview.URI, null,
                SearchCacheUtils.buildSelection(search, null), SearchCacheUtils.buildSelectionArgs(search, null), null);
        List<String> ids = new ArrayList<>();
        for (JobPreview row : cupboard().withCursor(cursor).list(JobPreview.class)) {
            ids.add(row.id);
        }
        return ids;
    }

    private static JobPreview row(String id) {
        return cupboard().withContext(RuntimeEnvironment.getApplication()).query(JobPreview.URI, JobPreview.class)
                .withSelection("id = ?", id).get();
    }

    private static SearchMeta meta(String search) {
        return cupboard().withContext(RuntimeEnvironment.getApplication()).query(SearchMeta.URI, SearchMeta.class)
                .withSelection(SearchCacheUtils.buildSelection(search, null), SearchCacheUtils.buildSelectionArgs(search, null))
                .get();
    }

    /**
     * Inserts a row holding only the id and one flag column set to 1, which gives a local mark
     * that exists before any page loads.
     */
    private static void mark(Uri uri, String id, String flag) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put(flag, 1);
        RuntimeEnvironment.getApplication().getContentResolver().insert(uri, values);
    }

    @Test
    public void firstPageIsStoredUnderItsSearchWithLocalMarksAndTimesInMillis() throws Exception {
        // Marks "a" as a favourite in the cache and "b" as viewed before loading, so the stored
        // page must carry both marks over.
        mark(JobPreviewCache.URI, "a", "favor");
        mark(JobViewed.URI, "b", "date");
        replies.add(page(false, "a", "b"));

        JobServicesBuilder.create().loadAndSaveJobs("java", null).executeRequest(client);

        // A first page is requested with neither a page number nor a before-ts.
        assertNull(sent.get(0).pageNum);
        assertNull(sent.get(0).beforeTS);
        assertEquals(Arrays.asList("a", "b"), stored("java"));
        assertTrue(stored(null).isEmpty());
        // The show-date of 1500000000 seconds is stored multiplied by 1000, as 1500000000000 ms.
        assertEquals(1500000000000L, row("a").updateDate);
        assertTrue(row("a").favor && !row("a").viewed);
        assertTrue(row("b").viewed && !row("b").favor);
        // The reply's before-ts is kept in the search's meta, where later pages and counts read
        // it.
        assertEquals(1500000100L, meta("java").beforeTS);
    }

    @Test
    public void anEmptyFirstPageStoresNoSearchToPageOn() throws Exception {
        replies.add("{\"response\":{\"vacancies\":[],\"meta\":{\"before-ts\":1,\"done\":true}}}");

        // Both calls return null. The second sends nothing because the empty page left no meta,
        // which is why sent holds one request.
        assertNull(JobServicesBuilder.create().loadAndSaveJobs("astronaut", null).executeRequest(client));
        assertNull(meta("astronaut"));
        assertNull(JobServicesBuilder.create().loadNextJobs("astronaut", null, false).executeRequest(client));
        assertEquals(1, sent.size());
    }

    @Test
    public void nextPagesFollowTheStoredSearchUntilAnEmptyPage() throws Exception {
        // Four replies for four requests in this order: first page, page 2, a repeat of page 2,
        // and page 3, which is the empty page(true).
        replies.addAll(Arrays.asList(page(false, "a", "b"), page(false, "c"), page(false, "d"), page(true)));
        JobServicesBuilder.create().loadAndSaveJobs("java", null).executeRequest(client);

        JobServicesBuilder.create().loadNextJobs("java", null, false).executeRequest(client);
        assertEquals(Integer.valueOf(2), sent.get(1).pageNum);
        // The second request asks for page 2 and carries the before-ts saved from the first page's
        // meta.
        assertEquals(Long.valueOf(1500000100L), sent.get(1).beforeTS);
        // Repeat after a failed page asks for the same page again.
        JobServicesBuilder.create().loadNextJobs("java", null, true).executeRequest(client);
        assertEquals(Integer.valueOf(2), sent.get(2).pageNum);
        JobServicesBuilder.create().loadNextJobs("java", null, false).executeRequest(client);
        // After the repeat, the next normal call moves on to page 3 and gets the empty page.
        assertEquals(Integer.valueOf(3), sent.get(3).pageNum);

        // The empty page marks the search done, so the next loadNextJobs returns null without
        // sending; sent stays at 4.
        assertTrue(meta("java").done);
        assertNull(JobServicesBuilder.create().loadNextJobs("java", null, false).executeRequest(client));
        assertEquals(4, sent.size());
        assertEquals(Arrays.asList("a", "b", "c", "d"), stored("java"));
    }

    @Test
    public void newVacanciesAreCountedSinceTheStoredSearch() throws Exception {
        // With no stored meta, counting sends no request and returns null.
        assertNull(JobServicesBuilder.create().countNewVacancies("java", null).executeRequest(client));
        assertTrue(sent.isEmpty());

        replies.addAll(Arrays.asList(page(false, "a"), "{\"response\":{\"new-vacancies\":0}}",
                "{\"response\":{\"new-vacancies\":3}}"));
        JobServicesBuilder.create().loadAndSaveJobs("java", null).executeRequest(client);
        // A reply of 0 new vacancies comes back as Integer.MIN_VALUE, while 3 comes back as 3.
        assertEquals(Integer.MIN_VALUE, (int) JobServicesBuilder.create().countNewVacancies("java", null).executeRequest(client));
        assertEquals(3, (int) JobServicesBuilder.create().countNewVacancies("java", null).executeRequest(client));
        // The count request reuses the stored before-ts and the search text.
        assertEquals(Long.valueOf(1500000100L), sent.get(2).beforeTS);
        assertEquals("java", sent.get(2).search);
    }
}
