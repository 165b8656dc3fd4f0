/*
 * Runs the startup import through ObservableStartupService, blocking on its observable. It then
 * reads the Region table directly with cupboard over the raw database. A second import, run after
 * the stored app version is set to 1, must leave the district count unchanged.
 */
package com.yandex.mobile.job.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.yandex.mobile.job.model.Region;
import com.yandex.mobile.job.model.SystemPref_;
import com.yandex.mobile.job.provider.RawSQLiteDBHolder_;
import com.yandex.mobile.job.utils.AppHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import nl.qbusict.cupboard.CupboardFactory;
import nl.qbusict.cupboard.DatabaseCompartment;

/**
 * The start's import of the bundled regions: districts (which the details screen names for
 * addresses without metro) and metro stations.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ObservableStartupServiceImportTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppHelper.init(app);
    }

    @Test
    public void theFirstStartImportsDistrictsAndMetroOnce() {
        // toBlocking().single() waits for the one emitted item, so the asserts below see the
        // finished import.
        ObservableStartupService_.getInstance_(app).importIfNeeded().toBlocking().single();
        assertEquals("Южный административный округ", region("120006", "D").name);
        assertTrue(count("M") > 0);
        // A completed import leaves integrityOk set to true.
        assertTrue(new SystemPref_(app).integrityOk().get());

        long districts = count("D");
        // The second run follows a changed stored app version, yet the district count must still
        // equal the first run's.
        new SystemPref_(app).appVersion().put(1);
        ObservableStartupService_.getInstance_(app).importIfNeeded().toBlocking().single();
        assertEquals(districts, count("D"));
    }

    private DatabaseCompartment db() {
        return CupboardFactory.cupboard().withDatabase(RawSQLiteDBHolder_.getInstance_(app).getReadableDb());
    }

    private Region region(String id, String type) {
        return db().query(Region.class).withSelection("id = ? and type = ?", id, type).get();
    }

    /**
     * Counts by listing every row of a type; the tests use "D" for districts and "M" for metro
     * stations.
     */
    private long count(String type) {
        return db().query(Region.class).withSelection("type = ?", type).list().size();
    }
}
