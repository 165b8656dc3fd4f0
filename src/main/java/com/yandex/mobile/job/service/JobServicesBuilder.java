/*
 * Builds one background job at a time for vacancy data, kept in a local cache reached through
 * Cupboard and a content provider, and fetched through a Retrofit client under RoboSpice. Each
 * public builder method puts a new request into the shared request field, sometimes with a tag,
 * retry policy and timeout. execute then hands that request to JsonHttpService. Requests can also
 * nest: a running request calls another builder method on the same object and runs the result at
 * once through executeRequest, which passes on its own service. Search paging keeps its progress
 * in SearchMeta rows keyed by search text and company id.
 */
package com.yandex.mobile.job.service;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.octo.android.robospice.request.SpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.octo.android.robospice.retry.DefaultRetryPolicy;
import com.yandex.mobile.job.model.Address;
import com.yandex.mobile.job.model.Company;
import com.yandex.mobile.job.model.JobDetailCache;
import com.yandex.mobile.job.model.JobFilterHelper;
import com.yandex.mobile.job.model.JobFilter_;
import com.yandex.mobile.job.model.JobPreview;
import com.yandex.mobile.job.model.JobPreview$List;
import com.yandex.mobile.job.model.JobPreviewCache;
import com.yandex.mobile.job.model.JobViewed;
import com.yandex.mobile.job.model.Region;
import com.yandex.mobile.job.model.Region$List;
import com.yandex.mobile.job.model.Region$Type;
import com.yandex.mobile.job.model.SearchMeta;
import com.yandex.mobile.job.network.JobHTTPClient;
import com.yandex.mobile.job.network.JobHTTPRequestBuilder;
import com.yandex.mobile.job.network.JsonHttpService;
import com.yandex.mobile.job.network.request.Search;
import com.yandex.mobile.job.network.request.VacancyIds;
import com.yandex.mobile.job.network.response.CheckActualVacanciesResponse;
import com.yandex.mobile.job.network.response.NewVacanciesResponse;
import com.yandex.mobile.job.network.response.SearchResponse;
import com.yandex.mobile.job.provider.RawSQLiteDBHolder;
import com.yandex.mobile.job.provider.RawSQLiteDBHolder_;
import com.yandex.mobile.job.provider.SearchCacheUtils;
import com.yandex.mobile.job.service.handler.InternalEventHandler;
import com.yandex.mobile.job.utils.Analytic;
import com.yandex.mobile.job.utils.Analytic$Type;
import com.yandex.mobile.job.utils.AppHelper;
import com.yandex.mobile.job.utils.DateUtils;
import com.yandex.mobile.job.utils.L;
import com.yandex.mobile.job.utils.SQLHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

import nl.qbusict.cupboard.Cupboard;
import nl.qbusict.cupboard.CupboardFactory;
import nl.qbusict.cupboard.DatabaseCompartment;
import nl.qbusict.cupboard.ProviderCompartment;

/**
 * Obtain one with create(), call exactly one request-building method, then execute it; calling a
 * second building method replaces the first request, because they all write the same field.
 */
public class JobServicesBuilder {

    /**
     * The single pending request; nested calls such as refreshJob or checkFavoriteVacancies
     * overwrite it while the outer request is still running.
     */
    private SpiceRequest request;
    /**
     * Default wait passed to JsonHttpService when execute is called without a timeout;
     * checkActualVacancies raises it to one hour.
     */
    private long timeoutMs = 60000L;
    /**
     * Created lazily by getJobFilter so that the filter is built only when a search request needs
     * it.
     */
    private JobFilter_ jobFilter = null;
    /**
     * Stays null unless the chosen request sets it; it is passed unchanged to
     * JsonHttpService.execute and returned by getRequestTag.
     */
    private String requestTag = null;

    public static JobServicesBuilder create() {
        return new JobServicesBuilder();
    }

    /**
     * Builds the filter from the application context on first use and then reuses it, so
     * buildSearch and countSearchResults on the same builder see one filter instance.
     */
    final JobFilter_ getJobFilter() {
        if (jobFilter == null) {
            jobFilter = new JobFilter_(AppHelper.getAppContext());
        }
        return jobFilter;
    }

    /**
     * Result is true when at least one recent favorite has changed on the server, false when there
     * are no such favorites or none changed.
     */
    public JobServicesBuilder checkFavoriteVacancies() {
        this.request = new RetrofitSpiceRequest<Boolean, JobHTTPClient>(
                Boolean.class, JobHTTPClient.class) {

            @Override
            public Boolean loadDataFromNetwork() throws Exception {

                // Reads the raw database directly rather than the content provider, so the limit
                // and ordering go straight into SQL.
                SQLiteDatabase db = AppHelper.createInstance(RawSQLiteDBHolder.class).getReadableDb();
                DatabaseCompartment cupboard = CupboardFactory.cupboard().withDatabase(db);

                // Takes at most the 50 most recently edited favorites whose editDate is newer than
                // the cleaner's cutoff; older favorites are not checked.
                final Cursor cursor = cupboard.query(JobPreviewCache.class)
                        .withProjection(new String[]{"id"})
                        .withSelection("favor = ? AND editDate > ?", "1", CacheCleanerService.getCutoffDate())
                        .orderBy("editDate DESC")
                        .limit(50)
                        .getCursor();

                final int count = cursor.getCount();
                Boolean result;
                // An empty result skips the network entirely.
                if (count <= 0) {
                    result = false;
                } else {
                    String[] ids = new String[count];
                    int idx = 0;
                    // The cursor is closed before the nested request runs, so no database cursor
                    // stays open during network work.
                    try {
                        while (cursor.moveToNext()) {
                            ids[idx++] = cursor.getString(0);
                        }
                    } finally {
                        cursor.close();
                    }
                    // This replaces the builder's request, tag and timeout with a check-actual
                    // request; refresh is false, so changed vacancies are only reported, not
                    // deleted or reloaded.
                    final JobServicesBuilder checkVacancies = checkActualVacancies(false, ids);
                    // Runs the nested request synchronously on this thread, handing it the same
                    // HTTP client this request was given.
                    result = checkVacancies.executeRequest(this.getService());
                }

                return result;
            }
        };
        return this;
    }

    /**
     * Asks the server which of the given vacancies still exist and whether they changed. Missing
     * ones are marked inactive and unchanged ones get a new editDate. Changed ones are counted
     * and, when refresh is true, reloaded. Returns true if any cached vacancy has a newer server
     * timestamp.
     */
    public JobServicesBuilder checkActualVacancies(final boolean refresh, final String... ids) {
        this.request = new RetrofitSpiceRequest<Boolean, JobHTTPClient>(
                Boolean.class, JobHTTPClient.class) {

            // Filled from the server response and read by findVacancyTime; it lives on the request
            // object, so each run sees only its own response.
            ArrayList<CheckActualVacanciesResponse.VacancyTime> vacancyTimes;
            // Assigned at the start of each run, before any early return, because the helper
            // methods below all use it.
            ProviderCompartment compartment;

            @Override
            public Boolean loadDataFromNetwork() {
                compartment = CupboardFactory.cupboard().withContext(AppHelper.getAppContext());
                if (ids == null || ids.length == 0) {
                    return false;
                }
                // Only ids that are already cached as details and were not touched in the last
                // minute go to the server, so a repeated check within a minute returns false
                // without a network call.
                String[] idForRequest = findStaleIds(ids);
                if (idForRequest.length == 0) return false;

                CheckActualVacanciesResponse actualVacanciesResponse = this.getService()
                        .checkActualVacancies(new VacancyIds(idForRequest)).response;

                vacancyTimes = actualVacanciesResponse.vacancyTimes;
                // Re-reads the cached rows with their local _id and stored vacancyTS, which
                // filterChangedVacancies compares against the server times.
                List<JobDetailCache> vacanciesToUpdate = compartment.query(JobDetailCache.URI, JobDetailCache.class)
                        .withProjection(new String[]{"_id", "id", "vacancyTS"})
                        .withSelection(SQLHelper.buildInClause("id", idForRequest), idForRequest)
                        .list();
                vacanciesToUpdate = filterChangedVacancies(vacanciesToUpdate);
                if (refresh) {
                    refreshStale(vacanciesToUpdate);
                }

                // Reports changes whether or not they were refreshed; with refresh false the
                // changed rows are left as they were.
                return !vacanciesToUpdate.isEmpty();
            }

            // ids among the given ones whose cached detail was edited more than a minute ago
            private String[] findStaleIds(String[] idsToCheck) {
                // The copy keeps every id and adds one extra slot for the time bound, matching the
                // in-clause placeholders followed by the single editDate placeholder; for ids
                // {"a","b"} the arguments become {"a","b", time one minute ago}.
                String[] selectionArgs = Arrays.copyOf(idsToCheck, idsToCheck.length + 1);
                Calendar minuteBefore = Calendar.getInstance();
                minuteBefore.add(Calendar.MINUTE, -1);
                selectionArgs[idsToCheck.length] = String.valueOf(minuteBefore.getTimeInMillis());
                Cursor idsCursor = compartment.query(JobDetailCache.URI, JobDetailCache.class)
                        .withProjection(new String[]{"id"})
                        .withSelection(SQLHelper.buildInClause("id", idsToCheck) +
                                " and editDate < ?", selectionArgs)
                        .getCursor();
                String[] result = new String[idsCursor.getCount()];
                int i = 0;
                while (idsCursor.moveToNext()) {
                    result[i] = idsCursor.getString(0);
                    i++;
                }
                return result;
            }

            // Deletes the detail and preview-cache rows of every changed vacancy first, then
            // reloads each one, so after the reload the caches hold only fresh server data.
            private void refreshStale(List<JobDetailCache> vacancies) {
                if (vacancies == null || vacancies.isEmpty()) {
                    return;
                }
                // Deletion goes through a writable raw database handle, by local _id for details
                // and by vacancy id for preview-cache rows.
                SQLiteDatabase db = RawSQLiteDBHolder_.getInstance_(AppHelper.getAppContext()).getWritableDb();

                final DatabaseCompartment cupboard = CupboardFactory.cupboard().withDatabase(db);

                long[] cacheIds = new long[vacancies.size()];
                String[] vacancyIds = new String[vacancies.size()];
                int position = 0;
                for (JobDetailCache cache : vacancies) {
                    vacancyIds[position] = cache.id;
                    cacheIds[position++] = cache._id;
                }

                final String whereClause = SQLHelper.buildLongInClause("_id", cacheIds);
                final String[] whereArgs = SQLHelper.toStringArray(cacheIds);

                cupboard.delete(JobDetailCache.class, whereClause, whereArgs);
                cupboard.delete(JobPreviewCache.class, SQLHelper.buildInClause("id", vacancyIds), vacancyIds);
                // A failure on one vacancy is reported and the loop goes on to the next; its rows
                // stay deleted until a later load fetches them again.
                for (JobDetailCache vacancy : vacancies) {
                    try {
                        refreshJob(vacancy.id, this.getService());
                    } catch (Exception exp) {
                        L.reportException("#refreshJobs", exp.getMessage(), exp);
                    }
                }
            }

            // Splits cached vacancies three ways by server timestamp: absent from the response,
            // newer on the server, or not newer. For example a cached vacancyTS of 100 against a
            // server time of 150 is returned as changed, while 100 against 100 only gets its
            // editDate bumped.
            private List<JobDetailCache> filterChangedVacancies(List<JobDetailCache> vacancies) {

                // Both value sets are built once with a single editDate taken before the loop;
                // only the _id entry is overwritten per vacancy.
                final ContentValues values = new ContentValues(2);
                final ContentValues inactiveValues = new ContentValues(3);
                inactiveValues.put("actual", false);
                inactiveValues.put("editDate", DateUtils.now());

                values.put("editDate", DateUtils.now());

                ContentValues inactiveCacheValues = new ContentValues(1);
                inactiveCacheValues.put("actual", false);

                final List<JobDetailCache> newVacancies = new ArrayList<>();
                for (JobDetailCache cache : vacancies) {
                    final CheckActualVacanciesResponse.VacancyTime vacancyTime = findVacancyTime(cache.id);
                    // A vacancy the server did not return is treated as gone: the detail row is
                    // flagged not actual with a new editDate, and both preview tables are flagged
                    // not actual.
                    if (vacancyTime == null) {
                        inactiveValues.put("_id", cache._id);
                        compartment.update(JobDetailCache.URI, inactiveValues, "id=?", cache.id);

                        compartment.update(JobPreview.URI, inactiveCacheValues, "id=?", cache.id);
                        compartment.update(JobPreviewCache.URI, inactiveCacheValues, "id=?", cache.id);
                        continue;
                    }
                    if (vacancyTime.time > cache.vacancyTS) {
                        newVacancies.add(cache);
                    } else {
                        // The two-argument update finds its target row by the _id put into the
                        // values, so the _id must be set before each call.
                        values.put("_id", cache._id);
                        compartment.update(JobDetailCache.URI, values);
                    }
                }

                return newVacancies;
            }

            // Linear search by vacancy id; a null list, as when the response had no times, makes
            // every vacancy count as missing.
            private CheckActualVacanciesResponse.VacancyTime findVacancyTime(String id) {
                if (vacancyTimes == null) return null;
                for (CheckActualVacanciesResponse.VacancyTime vTime : vacancyTimes) {
                    if (id.equals(vTime.id)) {
                        return vTime;
                    }
                }
                return null;
            }
        };

        // A single-id check gets its own tag so checks for different vacancies get different tags;
        // multi-id checks share one tag.
        if (ids.length == 1) {
            requestTag = "checkActualVacanciesAndUpdate:" + ids[0];
        } else {
            requestTag = "checkActualVacanciesAndUpdate";
        }
        // One retry, and a one-hour timeout for when this builder itself is executed.
        request.setRetryPolicy(createRetryPolicy(1));
        timeoutMs = 3600000L;

        return this;
    }

    /**
     * Returns the cached company when present; otherwise fetches it, stamps its update date and
     * stores it, so later calls for the same id skip the network.
     */
    public JobServicesBuilder loadCompany(final Long companyId) {
        this.request = new RetrofitSpiceRequest<Company, JobHTTPClient>(
                Company.class, JobHTTPClient.class) {

            @Override
            public Company loadDataFromNetwork() throws Exception {
                ProviderCompartment compartment = getCompartment();
                Company company = compartment.query(Company.URI, Company.class)
                        .withSelection("id = ?", companyId.toString()).get();
                if (company == null) {
                    company = JobHTTPRequestBuilder.create().forCompany(companyId).execute(this.getService());
                    company.updateDate();
                    compartment.put(Company.URI, company);
                }
                return company;
            }
        };

        return this;
    }

    /**
     * Cache-first detail load. On a cache miss the detail is fetched, its regions are filled and
     * it is stored. A cache hit is returned untouched, so the updateDate scaling in fillRegions is
     * applied only once, when the row is first stored.
     */
    public JobServicesBuilder loadJobDetail(final String id) {
        this.request = new RetrofitSpiceRequest<JobDetailCache, JobHTTPClient>(
                JobDetailCache.class, JobHTTPClient.class) {

            @Override
            public JobDetailCache loadDataFromNetwork() throws Exception {

                ProviderCompartment compartment = getCompartment();

                JobDetailCache data = compartment.query(JobDetailCache.URI, JobDetailCache.class)
                        .withSelection("id = ?", id).get();
                if (data == null) {
                    data = JobHTTPRequestBuilder.create().forJobDetails(id).execute(this.getService());
                    // A null reply from the server means the vacancy is gone: both preview tables
                    // are flagged not actual and the caller gets null with nothing stored.
                    if (data == null) {
                        final ContentValues values = new ContentValues(1);
                        values.put("actual", false);
                        compartment.update(JobPreview.URI, values, "id=?", id);
                        compartment.update(JobPreviewCache.URI, values, "id=?", id);
                        return null;
                    } else {
                        fillRegions(data);
                        compartment.put(JobDetailCache.URI, data);
                    }
                }

                return data;
            }
        };
        return this;
    }

    /**
     * Same cache-first flow as loadJobDetail, but the request also carries a company id. The
     * company object is stored separately, and it is reloaded through loadCompany even on a cache
     * hit.
     */
    public JobServicesBuilder loadJobDetailForCompany(final String id, final Long companyId) {
        this.request = new RetrofitSpiceRequest<JobDetailCache, JobHTTPClient>(
                JobDetailCache.class, JobHTTPClient.class) {

            @Override
            public JobDetailCache loadDataFromNetwork() throws Exception {

                ProviderCompartment compartment = getCompartment();

                JobDetailCache data = compartment.query(JobDetailCache.URI, JobDetailCache.class)
                        .withSelection("id = ?", id).get();
                if (data == null) {
                    // Gives -1 when the company is not stored yet, which signals that the response
                    // should be used to save the company.
                    Long realCompanyId = resolveCompanyId(companyId);
                    data = JobHTTPRequestBuilder.create().forJobDetails(id, realCompanyId).execute(this.getService());
                    if (data == null) {
                        final ContentValues values = new ContentValues(1);
                        values.put("actual", false);
                        compartment.update(JobPreview.URI, values, "id=?", id);
                        compartment.update(JobPreviewCache.URI, values, "id=?", id);
                        return null;
                    } else {
                        fillRegions(data);
                        // Runs before the detail is stored, so the company is saved to its own
                        // table before the detail row is written.
                        saveCompanyIfChanged(data, realCompanyId);
                        compartment.put(JobDetailCache.URI, data);
                    }
                }
                // Replaces the builder's request with a company load; on failure data.company
                // keeps whatever it held before.
                loadCompanyForDetail(data, this.getService());
                return data;
            }

        };
        return this;
    }

    // returns the id only when that company is already stored, -1 otherwise
    private Long resolveCompanyId(Long companyId) {
        if (companyId == null) {
            return -1L;
        }
        final ProviderCompartment compartment = getCompartment();
        final long count = SQLHelper.countRows(compartment.query(Company.URI, Company.class),
                "id = ?", new String[]{String.valueOf(companyId)});
        return count >= 1 ? companyId : -1L;
    }

    /**
     * Ensures a preview-cache row exists for the id by copying it from the preview table if
     * needed. The cache row is returned as a JobPreview, which compiles only because
     * JobPreviewCache is assignable to it. If neither table has the id, an
     * IllegalArgumentException is thrown.
     */
    public JobServicesBuilder loadJobPreviewCache(final String id) {
        this.request = new RetrofitSpiceRequest<JobPreview, JobHTTPClient>(
                JobPreview.class, JobHTTPClient.class) {
            @Override
            public JobPreview loadDataFromNetwork() {
                ProviderCompartment compartment = getCompartment();
                JobPreviewCache cache = compartment.query(JobPreviewCache.URI, JobPreviewCache.class)
                        .withSelection("id = ?", id).get();
                if (cache == null) {
                    JobPreview data = compartment.query(JobPreview.URI, JobPreview.class)
                            .withSelection("id = ?", id).get();
                    if (data == null) {
                        throw new IllegalArgumentException("Job preview can not be found! ["+id+"]");
                    }
                    cache = new JobPreviewCache(data);
                    compartment.put(JobPreviewCache.URI, cache);
                }
                return cache;
            }
        };
        return this;
    }

    /**
     * Needs no HTTP service, so it is a plain SpiceRequest that only deletes local rows.
     */
    public JobServicesBuilder clearCache() {
        this.request = new SpiceRequest<Void>(Void.class) {

            @Override
            public Void loadDataFromNetwork() {
                deleteJobPreviewsAndMeta();
                return null;
            }
        };

        return this;
    }

    /**
     * A null selection deletes every row, so all search previews and all paging state are dropped;
     * the favorite and detail caches are kept.
     */
    public static void deleteJobPreviewsAndMeta() {
        ProviderCompartment compartment = CupboardFactory.cupboard().withContext(AppHelper.getAppContext());
        compartment.delete(JobPreview.URI, (String) null, (String[]) null);
        compartment.delete(SearchMeta.URI, (String) null, (String[]) null);
    }

    /**
     * Asks only for the number of matches for the text and current filter, with no company. It
     * returns 0 when the response or its meta is missing or the meta reports noFilters.
     */
    public JobServicesBuilder countSearchResults(final String search) {
        this.request = new RetrofitSpiceRequest<Integer, JobHTTPClient>(
                Integer.class, JobHTTPClient.class) {

            @Override
            public Integer loadDataFromNetwork() {

                final SearchResponse response =
                        this.getService().searchCount(
                                JobFilterHelper.fillRequest(new Search(search, null), getJobFilter()))
                                .response;

                return (response == null ||
                        response.meta() == null || response.meta().noFilters)
                        ? 0 : response.meta().totalCount;
            }
        };

        request.setRetryPolicy(createRetryPolicy(1));
        return this;
    }

    /**
     * Checks a stored search for new vacancies, using its stored paging position. It returns null
     * when the search was never stored and Integer.MIN_VALUE when nothing is new. Otherwise it
     * returns the positive count, so callers can tell the three cases apart.
     */
    public JobServicesBuilder countNewVacancies(final String search, final Long companyId) {
        this.request = new RetrofitSpiceRequest<Integer, JobHTTPClient>(Integer.class, JobHTTPClient.class) {

            @Override
            public Integer loadDataFromNetwork() {
                Context context = AppHelper.getAppContext();

                final SearchMeta meta = CupboardFactory.cupboard().withContext(context)
                        .query(SearchMeta.URI, SearchMeta.class)
                        .withSelection(SearchCacheUtils.buildSelection(search, companyId),
                                SearchCacheUtils.buildSelectionArgs(search, companyId))
                        .get();

                if (meta == null) return null;
                final NewVacanciesResponse response = this.getService().checkNewVacancies(buildSearch(meta, search, companyId)).response;

                return (response == null || response.newVacancies <= 0) ? Integer.MIN_VALUE : response.newVacancies;
            }
        };

        request.setRetryPolicy(createRetryPolicy(1));
        return this;
    }

    /**
     * Fetches the next page of a stored search and appends its previews to the cache. It returns
     * null when there is no stored search or the search is already done. With ignoreProgress true
     * the stored page number is reused, so the same page is requested again instead of the next
     * one.
     */
    public JobServicesBuilder loadNextJobs(
            final String search, final Long companyId, final boolean ignoreProgress) {
        this.request = new RetrofitSpiceRequest<SearchResponse, JobHTTPClient>(
                SearchResponse.class, JobHTTPClient.class) {

            @Override
            public SearchResponse loadDataFromNetwork() {
                Cupboard cupboard = CupboardFactory.cupboard();
                ProviderCompartment cupboardCup = cupboard.withContext(AppHelper.getAppContext());

                SearchMeta meta = cupboardCup.query(SearchMeta.URI, SearchMeta.class)
                        .withSelection(SearchCacheUtils.buildSelection(search, companyId),
                                SearchCacheUtils.buildSelectionArgs(search, companyId))
                        .get();

                if (meta == null || meta.done) return null;

                if (!ignoreProgress) {
                    // For example a stored pageNum of 2 requests page 3, and 3 is written back
                    // below.
                    meta.pageNum += 1;
                }

                Search searchRequest = buildSearch(meta, search, companyId);
                final SearchResponse response = this.getService().search(searchRequest).response;
                JobPreview$List vacancies = response.vacancies();
                // An empty page marks the search as finished, so later calls return null without a
                // network call.
                if (vacancies == null || vacancies.size() == 0) {
                    meta.done = true;
                } else {
                    markJobPreviews(vacancies, search, companyId);
                    cupboardCup.put(JobPreview.URI, JobPreview.class, vacancies);
                }
                // The meta is written back in both branches; toContentValues carries its _id,
                // which selects the row to update.
                cupboardCup.update(SearchMeta.URI, cupboard.withEntity(SearchMeta.class).toContentValues(meta));

                return response;
            }
        };

        request.setRetryPolicy(createRetryPolicy(1));
        // The tag includes both the search text and the company id, so different searches get
        // different tags.
        requestTag = "getNextJobs:" + search + ":" + companyId;
        return this;
    }

    /**
     * Without meta the request starts from the first page; with meta it carries the stored
     * beforeTS and page number. The last argument tells the filter helper whether a company search
     * is in progress.
     */
    private Search buildSearch(SearchMeta meta, String search, Long companyId) {
        Search searchRequest = meta == null
                ? new Search(search, companyId)
                : new Search(search, companyId, meta.beforeTS, meta.pageNum);
        return JobFilterHelper.fillRequest(searchRequest, getJobFilter(), companyId != null);
    }

    /**
     * Runs the first page of a search and stores its previews and its meta under the search text
     * and company id. loadNextJobs and countNewVacancies later find that meta by the same pair. An
     * empty result returns null and stores nothing.
     */
    public JobServicesBuilder loadAndSaveJobs(final String search, final Long searchCompanyId) {
        this.request = new RetrofitSpiceRequest<SearchResponse, JobHTTPClient>(
                SearchResponse.class, JobHTTPClient.class) {

            @Override
            public SearchResponse loadDataFromNetwork() {
                long currDate = System.currentTimeMillis();
                Search searchRequest = buildSearch(null, search, searchCompanyId);
                final SearchResponse response = this.getService().search(searchRequest).response;
                JobPreview$List vacancies = response.vacancies();
                if (vacancies == null || vacancies.isEmpty()) {
                    return null;
                }

                markJobPreviews(vacancies, search, searchCompanyId);

                ProviderCompartment compartment = CupboardFactory.cupboard().withContext(AppHelper.getAppContext());
                compartment.put(JobPreview.URI, JobPreview.class, vacancies);
                // The meta comes from the server response and is tagged here with the search key
                // before it is inserted.
                SearchMeta meta = response.meta();
                meta.search = search;
                meta.searchCompanyId = searchCompanyId;
                compartment.put(SearchMeta.URI, SearchMeta.class, meta);
                return response;
            }
        };

        requestTag = "getJobsAndSave:" + search + ":" + searchCompanyId;
        return this;
    }

    /**
     * Prepares server previews for storing: sets viewed and favorite flags from local tables,
     * scales updateDate by 1000, tags each preview with its search and company, and resolves
     * regions for the first address only. Flags are only ever set to true here, never cleared.
     */
    private void markJobPreviews(final Collection<JobPreview> jobPreviews,
                                 final String search, final Long searchCompanyId) {
        ProviderCompartment compartment = CupboardFactory.cupboard().withContext(AppHelper.getAppContext());

        // The three query builders are created once and given a new selection per preview, so each
        // lookup is a single-id query.
        final ProviderCompartment.QueryBuilder viewedQueryBuilder = compartment.query(JobViewed.URI, JobViewed.class)
                .withProjection(new String[]{"_id"});

        final ProviderCompartment.QueryBuilder favCacheQueryBuilder = compartment.query(
                JobPreviewCache.URI, JobPreviewCache.class)
                .withProjection(new String[]{"favor"});

        final ProviderCompartment.QueryBuilder regionQueryBuilder = compartment.query(Region.URI, Region.class)
                .withProjection(new String[]{"name", "id", "color"});

        for (JobPreview jobPreview : jobPreviews) {
            Cursor jobViewedCursor = viewedQueryBuilder.withSelection("id = ?", jobPreview.id).getCursor();
            if (jobViewedCursor != null && jobViewedCursor.moveToNext()) {
                jobPreview.viewed = true;
            }
            Cursor jobPreviewCursor = favCacheQueryBuilder.withSelection("favor = ? and id = ?", "1",
                    jobPreview.id).getCursor();
            if (jobPreviewCursor != null && jobPreviewCursor.moveToNext()) {
                jobPreview.favor = true;
            }
            jobPreview.updateDate *= 1000L;
            jobPreview.search = search;
            jobPreview.searchCompanyId = searchCompanyId;

            if (jobPreview.addresses != null && !jobPreview.addresses.isEmpty()) {
                // Only the first address gets region data; other addresses are stored as they
                // came.
                fillAddressRegions(regionQueryBuilder, jobPreview.addresses.get(0));
            }
        }
    }

    /**
     * Looks up only the first metro id. A district is looked up only when no metro region was
     * found, so an address with a resolved metro never gets a district. A districtId of 0 or less
     * skips the district lookup.
     */
    private void fillAddressRegions(ProviderCompartment.QueryBuilder<Region> builder, Address address) {
        if (address.metro != null && !address.metro.isEmpty()) {
            final Region region = builder.withSelection("id = ? and type = ?",
                    String.valueOf(address.metro.get(0)), Region$Type.M.toString()).get();
            if (region != null) {
                if (address.metroData == null) {
                    // The list is created only when the first metro region is found, so metroData
                    // stays null when nothing matched.
                    address.metroData = new Region$List(1);
                }
                address.metroData.add(region);
            }
        }
        if (address.districtId > 0 && (address.metroData == null || address.metroData.isEmpty())) {
            final Region region = builder.withSelection("id = ? and type = ?",
                    String.valueOf(address.districtId), Region$Type.D.toString()).get();
            if (region != null) {
                address.districtData = region;
            }
        }
    }

    /**
     * Scales the detail's updateDate by 1000 and resolves regions for every address, unlike
     * previews, which use only the first address. Callers must run it only once per fetched
     * detail.
     */
    public void fillRegions(JobDetailCache data) {
        ProviderCompartment.QueryBuilder<Region> builder = CupboardFactory.cupboard().withContext(AppHelper.getAppContext())
                .query(Region.URI, Region.class)
                .withProjection(new String[]{"name", "id", "color"});

        data.updateDate *= 1000L;
        if (data.addresses != null && !data.addresses.isEmpty()) {
            for (Address address : data.addresses) {
                fillAddressRegions(builder, address);
            }
        }
    }

    /**
     * Only positive company ids are looked up. Any exception is swallowed, leaving the embedded
     * company as it was. The call replaces this builder's request with a company load.
     */
    public void loadCompanyForDetail(final JobDetailCache data, JobHTTPClient JobHTTPClient) {
        if (data.company != null && data.company.id >= 1) {
            try {
                data.company = this.loadCompany(data.company.id).executeRequest(JobHTTPClient);
            } catch (Exception exp) {
            }
        }
    }

    /**
     * Stores the embedded company when its id differs from the one given. With -1 from
     * resolveCompanyId, that is any company not already stored. The embedded company is cleared in
     * both branches before the detail is saved.
     */
    public void saveCompanyIfChanged(final JobDetailCache data, Long companyId) {
        if (data.company != null && !companyId.equals(data.company.id)) {
            ProviderCompartment compartment = getCompartment();
            data.company.updateDate();
            compartment.put(Company.URI, data.company);
            data.company.clear();
        } else if (data.company != null) {
            data.company.clear();
        }
    }

    /**
     * Sets or clears the favorite flag on the preview and sends the change to the favorites sync
     * service. It then stamps favor and editDate on the detail and preview-cache rows. The
     * editDate stamp keeps a new favorite inside the window checked by checkFavoriteVacancies.
     */
    public JobServicesBuilder setFavorite(final String id, final boolean favor) {
        this.request = new RetrofitSpiceRequest<Void, JobHTTPClient>(
                Void.class, JobHTTPClient.class) {

            @Override
            public Void loadDataFromNetwork() throws Exception {

                ProviderCompartment compartment = getCompartment();

                final ContentValues values = new ContentValues(2);
                values.put("favor", favor);

                // The search preview gets only the favor flag; editDate is added to the values
                // afterwards, so it reaches only the cached tables.
                compartment.update(JobPreview.URI, values, "id = ?", id);

                if (favor) {
                    Analytic.sendEvent("offer_Starred");
                    InternalEventHandler.sendEvent(id, Analytic$Type.FAV);
                    // Loads the detail and preview-cache rows first, so the updates at the end
                    // have rows to change; if this throws, the sync call and those updates do not
                    // happen.
                    refreshJob(id, this.getService());

                    FavoritesSyncService syncService =
                            AppHelper.createInstance(FavoritesSyncService.class);
                    syncService.addFavorite(id, this.getService());
                } else {
                    FavoritesSyncService syncService =
                            AppHelper.createInstance(FavoritesSyncService.class);
                    syncService.removeFavorite(id, this.getService());
                }

                values.put("editDate", System.currentTimeMillis());
                compartment.update(JobDetailCache.URI, values, "id = ?", id);
                compartment.update(JobPreviewCache.URI, values, "id = ?", id);

                return null;
            }
        };
        return this;
    }

    /**
     * Loads the detail first, ignoring any failure because a missing detail is tolerated, then
     * ensures the preview-cache row. Both calls replace this builder's request, so after this the
     * field holds the preview-cache request.
     */
    private void refreshJob(String id, JobHTTPClient httpClient) throws Exception {
        try {
            loadJobDetail(id).executeRequest(httpClient);
        } catch (Exception exp) {
            // no data for details
        }
        // This runs outside the try, so an exception or a missing preview propagates to the
        // caller.
        loadJobPreviewCache(id).executeRequest(httpClient);
    }

    /**
     * Uses the ContentResolver directly and needs no HTTP service. A vacancy seen before only gets
     * a new view date. A first view inserts a JobViewed row and flags both preview tables as
     * viewed.
     */
    public JobServicesBuilder markViewed(final String id) {
        this.request = new SpiceRequest<Void>(Void.class) {

            @Override
            public Void loadDataFromNetwork() {
                Context context = AppHelper.getAppContext();
                ContentResolver contentResolver = context.getContentResolver();

                String[] whereArgs = {id};
                final Cursor cursor = contentResolver.query(
                        JobViewed.URI, new String[]{"_id"}, "id = ?", whereArgs, null);
                if (cursor != null && cursor.moveToNext()) {
                    ContentValues dateValues = new ContentValues(1);
                    dateValues.put("date", DateUtils.now());

                    contentResolver.update(
                            JobViewed.URI, dateValues, "id = ?", whereArgs);
                } else {
                    ContentValues values = new ContentValues(2);
                    values.put("id", id);
                    values.put("date", DateUtils.now());

                    contentResolver.insert(JobViewed.URI, values);

                    // The same values object is reused, so it is cleared to keep id and date out
                    // of the preview updates.
                    values.clear();
                    values.put("viewed", true);
                    contentResolver.update(JobPreview.URI, values, "id = ?", whereArgs);
                    contentResolver.update(JobPreviewCache.URI, values, "id = ?", whereArgs);
                }
                return null;
            }
        };

        return this;
    }

    /**
     * Refreshes the cached rows before stamping callDate, so both tables have a row for the
     * update; a failure in refreshJob skips the stamp.
     */
    public JobServicesBuilder markCalled(final String id) {
        this.request = new RetrofitSpiceRequest<Void, JobHTTPClient>(
                Void.class, JobHTTPClient.class) {

            @Override
            public Void loadDataFromNetwork() throws Exception {

                ProviderCompartment compartment = getCompartment();
                refreshJob(id, this.getService());

                final ContentValues values = new ContentValues(1);
                values.put("callDate", DateUtils.now());

                compartment.update(JobDetailCache.URI, values, "id = ?", id);
                compartment.update(JobPreviewCache.URI, values, "id = ?", id);

                return null;
            }
        };

        return this;
    }

    /**
     * Builds a new provider compartment on every call from the application context; nothing is
     * cached on the builder.
     */
    final ProviderCompartment getCompartment() {
        return CupboardFactory.cupboard().withContext(AppHelper.getAppContext());
    }

    /**
     * Unchecked: the caller's type parameter is trusted to match the request's result type.
     */
    public <T> SpiceRequest<T> getRequest() {
        return this.request;
    }

    public JobServicesBuilder execute(RequestListener listener) {
        return execute(listener, this.timeoutMs);
    }

    /**
     * Hands the request, its tag and the timeout to JsonHttpService, which schedules it and
     * delivers the result to the listener.
     */
    public JobServicesBuilder execute(RequestListener listener, long timeout) {
        JsonHttpService.execute(request, requestTag, timeout, listener);
        return this;
    }

    public String getRequestTag() {
        return requestTag;
    }

    /**
     * Runs the request at once on the calling thread instead of through the service queue; nested
     * requests use this to share the outer request's HTTP client.
     */
    protected <T> T executeRequest(JobHTTPClient JobHTTPClient) throws Exception {
        this.prepareRequest(JobHTTPClient);
        return (T) this.request.loadDataFromNetwork();
    }

    private void prepareRequest(JobHTTPClient JobHTTPClient) {
        // Only Retrofit-based requests need the client; plain SpiceRequests such as markViewed run
        // without it.
        if (this.request instanceof RetrofitSpiceRequest) {
            ((RetrofitSpiceRequest) this.request).setService(JobHTTPClient);
        }
        JsonHttpService.wrapRetryPolicy(request);
    }

    /**
     * Each retry waits 2500 ms, and the back-off multiplier of 1 keeps that delay the same on
     * every attempt.
     */
    private static DefaultRetryPolicy createRetryPolicy(int retryCount) {
        return new DefaultRetryPolicy(retryCount, 2500, 1f);
    }
}
