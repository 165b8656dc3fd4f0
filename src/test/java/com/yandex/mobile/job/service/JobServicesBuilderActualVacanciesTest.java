/*
 * Runs JobServicesBuilder's checkActualVacancies request against a JobHTTPClient proxy and checks
 * what it writes to the content provider tables. check() answers checkActualVacancies with v1 and
 * v2, both at time 200, and getJobDetail only for v1; it fails on any other call and records every
 * id asked about. Each test seeds JobPreview, JobPreviewCache and JobDetailCache rows through
 * store, runs the check, then reads rows back by id with get.
 */
package com.yandex.mobile.job.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.yandex.mobile.job.model.JobDetailCache;
import com.yandex.mobile.job.model.JobPreview;
import com.yandex.mobile.job.model.JobPreviewCache;
import com.yandex.mobile.job.network.JobHTTPClient;
import com.yandex.mobile.job.network.request.VacancyDetailRequest;
import com.yandex.mobile.job.network.request.VacancyIds;
import com.yandex.mobile.job.network.response.CheckActualVacanciesResponse;
import com.yandex.mobile.job.network.response.FrontResponse;
import com.yandex.mobile.job.network.response.JobDetailResponse;
import com.yandex.mobile.job.provider.EntityContentProvider;
import com.yandex.mobile.job.utils.AppHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nl.qbusict.cupboard.CupboardFactory;
import nl.qbusict.cupboard.ProviderCompartment;

/**
 * The actual-vacancy check that the details screen runs: ids the API leaves out are marked not
 * actual, newer ones are reloaded, and details checked within the last minute are not asked about.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JobServicesBuilderActualVacanciesTest {

    private ProviderCompartment store;
    /**
     * Every id sent to checkActualVacancies across all calls in one test; it stays empty when the
     * request is skipped.
     */
    private final List<String> asked = new ArrayList<>();

    @Before
    public void setUp() {
        AppHelper.init(RuntimeEnvironment.getApplication());
        // Registers the provider, so URI-based puts and queries through store work in this test.
        Robolectric.setupContentProvider(EntityContentProvider.class, "com.yandex.mobile.job.entity");
        store = CupboardFactory.cupboard().withContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aVacancyTheApiLeftOutIsMarkedNotActualInEveryTable() throws Exception {
        // v26 is put in all three tables, and the API's reply never mentions it.
        store.put(JobPreview.URI, new JobPreview("Повар", "v26"));
        store.put(JobPreviewCache.URI, new JobPreviewCache(new JobPreview("Повар", "v26")));
        store.put(JobDetailCache.URI, detail("v26", "Повар", 100, 0));

        // The check returns false, v26 is the only id asked about, and its actual flag is then
        // false in every table.
        assertFalse(check(true, "v26"));
        assertEquals(Arrays.asList("v26"), asked);
        assertFalse(get(JobPreview.URI, JobPreview.class, "v26").actual);
        assertFalse(get(JobPreviewCache.URI, JobPreviewCache.class, "v26").actual);
        assertFalse(get(JobDetailCache.URI, JobDetailCache.class, "v26").actual);
    }

    @Test
    public void aNewerVacancyIsReloadedAndAnUnchangedOneIsOnlyStamped() throws Exception {
        // v9 exists only in the preview cache and has no detail row; its title must come through
        // unchanged.
        store.put(JobPreviewCache.URI, new JobPreviewCache(new JobPreview("Бариста", "v9")));
        store.put(JobPreview.URI, new JobPreview("Java-разработчик", "v1"));
        // Cached v1 has vacancyTS 100 against the API's 200, so its detail is fetched again and
        // the new title is stored.
        store.put(JobDetailCache.URI, detail("v1", "Java-разработчик", 100, 0));
        // v2's vacancyTS of 200 equals the API's time, so it is not fetched again (the proxy would
        // throw); only its editDate is set to a positive stamp.
        store.put(JobDetailCache.URI, detail("v2", "Android-разработчик", 200, 0));

        // The check returns true in this case, where v1 was reloaded.
        assertTrue(check(true, "v1", "v2"));
        assertEquals("Java-разработчик, remote", get(JobDetailCache.URI, JobDetailCache.class, "v1").title);
        JobDetailCache unchanged = get(JobDetailCache.URI, JobDetailCache.class, "v2");
        assertEquals("Android-разработчик", unchanged.title);
        assertTrue(unchanged.editDate > 0);
        assertEquals("Бариста", get(JobPreviewCache.URI, JobPreviewCache.class, "v9").title);
    }

    @Test
    public void aDetailCheckedWithinTheLastMinuteIsNotAskedAbout() throws Exception {
        // editDate is the current time, inside the last minute, so v1 is not asked about.
        store.put(JobDetailCache.URI, detail("v1", "Java-разработчик", 100, System.currentTimeMillis()));

        // v-unknown has no cached detail and is not asked about either; with nothing asked, the
        // check returns false.
        assertFalse(check(true, "v1", "v-unknown"));
        assertTrue(asked.isEmpty());
    }

    /** Runs the check against an API that knows v1 at time 200 and v2 at time 200. */
    private boolean check(boolean refresh, String... ids) throws Exception {
        // A new proxy is built per call. Any other method, or getJobDetail for an id other than
        // v1, fails the test with an AssertionError.
        JobHTTPClient api = (JobHTTPClient) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{JobHTTPClient.class}, (proxy, method, args) -> {
                    FrontResponse<Object> reply = new FrontResponse<>();
                    if (method.getName().equals("checkActualVacancies")) {
                        asked.addAll(Arrays.asList(((VacancyIds) args[0]).ids));
                        // Both ids carry time 200, so a cached detail with vacancyTS 100 counts as
                        // older and one with 200 as current.
                        reply.response = new Gson().fromJson("{\"vacancy-times\": [{\"id\": \"v1\", \"time\": 200},"
                                + " {\"id\": \"v2\", \"time\": 200}]}", CheckActualVacanciesResponse.class);
                    } else if (method.getName().equals("getJobDetail")
                            && "v1".equals(((VacancyDetailRequest) args[0]).id)) {
                        reply.response = new Gson().fromJson("{\"vacancies\": [{\"id\": \"v1\","
                                + " \"job-name\": \"Java-разработчик, remote\", \"vacancy-ts\": 200}]}", JobDetailResponse.class);
                    } else {
                        throw new AssertionError("unexpected call " + method.getName());
                    }
                    return reply;
                });
        // refresh is passed through unchanged; every test here uses true.
        return JobServicesBuilder.create().checkActualVacancies(refresh, ids).<Boolean>executeRequest(api);
    }

    private static JobDetailCache detail(String id, String title, long vacancyTS, long editDate) {
        JobDetailCache detail = new JobDetailCache();
        detail.id = id;
        detail.title = title;
        detail.vacancyTS = vacancyTS;
        detail.editDate = editDate;
        return detail;
    }

    private <T> T get(android.net.Uri uri, Class<T> type, String id) {
        // Returns the single row with that id, selected through a bound parameter.
        return store.query(uri, type).withSelection("id = ?", id).get();
    }
}
