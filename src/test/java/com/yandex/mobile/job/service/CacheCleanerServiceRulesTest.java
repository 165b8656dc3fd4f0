/*
 * Covers how CacheCleanerService finds and clears old cache: companies whose editDate is before
 * the package's lastUpdateTime. setUp gives the package that time and opens the database and a
 * Cupboard provider over the application. The first test shows old cache is reported only after
 * markUserDismissed, and no longer after the old companies are cleared. The second shows which
 * tables clearCompaniesOnly and clearAll empty, and that both keep newer companies and favorites.
 */
package com.yandex.mobile.job.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.yandex.mobile.job.host.AppHost;
import com.yandex.mobile.job.model.Company;
import com.yandex.mobile.job.model.JobPreview;
import com.yandex.mobile.job.model.JobPreviewCache;
import com.yandex.mobile.job.model.SearchMeta;
import com.yandex.mobile.job.provider.RawSQLiteDBHolder_;
import com.yandex.mobile.job.utils.AppHelper;

import nl.qbusict.cupboard.CupboardFactory;
import nl.qbusict.cupboard.ProviderCompartment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CacheCleanerServiceRulesTest {

    /** When the running version was installed. */
    private static final long UPDATED = System.currentTimeMillis();

    /**
     * The generated subclass is created directly and its methods are called without starting it as
     * a service.
     */
    private final CacheCleanerService service = new CacheCleanerService_();
    private ProviderCompartment provider;

    @Before
    public void setUp() {
        AppHelper.init(AppHost.app());
        ((ShadowPackageManager) Shadow.extract(AppHost.app().getPackageManager()))
                .getInternalMutablePackageInfo(AppHost.app().getPackageName()).lastUpdateTime = UPDATED;
        // The database holder is created before the first provider call.
        RawSQLiteDBHolder_.getInstance_(AppHost.app());
        provider = CupboardFactory.cupboard().withContext(AppHost.app());
    }

    private void company(long id, long editDate) {
        Company company = new Company();
        company.id = id;
        company.editDate = editDate;
        provider.put(Company.URI, company);
    }

    private int count(Class<?> entity, android.net.Uri uri) {
        // Counts every row at the URI by listing the whole query result.
        return provider.query(uri, entity).list().size();
    }

    @Test
    public void aReturningUsersCompaniesFromBeforeTheUpdateAreOldCache() {
        // Company 1 is newer than the update and company 2 older, so only company 2 can count as
        // old cache.
        company(1, UPDATED + 1000);
        company(2, UPDATED - 1000);
        // The first run, before the start marks the user.
        service.checkCache();
        assertTrue(CacheCleanerService.isChecked());
        // The check has run, but before the user is marked no old cache is reported even though
        // company 2 is older.
        assertFalse(CacheCleanerService.isOldCacheFound());

        service.markUserDismissed();
        service.checkCache();
        // Once the user is marked, company 2 makes the same check report old cache.
        assertTrue(CacheCleanerService.isOldCacheFound());

        service.clearCompaniesOnly();
        service.checkCache();
        // Company 2 has been deleted, so a fresh check finds nothing old.
        assertFalse(CacheCleanerService.isOldCacheFound());
    }

    @Test
    public void companiesOnlyKeepsTheSearchesAndNeitherClearTouchesNewerCompaniesOrFavorites() {
        company(1, UPDATED + 1000);
        company(2, UPDATED - 1000);
        JobPreview preview = new JobPreview();
        preview.id = "v1";
        provider.put(JobPreview.URI, preview);
        provider.put(SearchMeta.URI, new SearchMeta());
        JobPreviewCache favorite = new JobPreviewCache();
        favorite.id = "v2";
        favorite.favor = true;
        provider.put(JobPreviewCache.URI, favorite);

        service.clearCompaniesOnly();
        // Only the newer company 1 remains; the preview and the search meta are untouched.
        assertEquals(1, count(Company.class, Company.URI));
        assertEquals(1, count(JobPreview.class, JobPreview.URI));
        assertEquals(1, count(SearchMeta.class, SearchMeta.URI));
        assertFalse(CacheCleanerService.isOldCacheFound());

        // The older company is added again so that clearAll has an old company to remove.
        company(2, UPDATED - 1000);
        service.clearAll();
        // clearAll removes the older company, every preview and every search meta, while company 1
        // and the favorite cache entry remain.
        assertEquals(1, count(Company.class, Company.URI));
        assertEquals(0, count(JobPreview.class, JobPreview.URI));
        assertEquals(0, count(SearchMeta.class, SearchMeta.URI));
        assertEquals(1, count(JobPreviewCache.class, JobPreviewCache.URI));
    }
}
