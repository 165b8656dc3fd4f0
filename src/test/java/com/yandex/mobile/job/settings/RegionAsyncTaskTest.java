/*
 * Runs the integrity check so the region table is filled. Then, for three region ids, it stores
 * each one as the filter's region and calls computeRegionProperties. Each result must match the
 * flags written into JobFilter_.
 */
package com.yandex.mobile.job.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.yandex.mobile.job.model.JobFilter_;
import com.yandex.mobile.job.model.SystemPref_;
import com.yandex.mobile.job.service.IntegrityChecker_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RegionAsyncTaskTest {

    /**
     * Asserts that the computed flags were also saved to regionHasMetro and regionHasDistricts. It
     * returns both flags as text, so a failing comparison shows the pair.
     */
    private String properties(JobFilter_ filter, long city) {
        filter.region().put(city);
        SettingsActivity$RegionProperties found = RegionAsyncTask_.getInstance_(RuntimeEnvironment.getApplication())
                .computeRegionProperties();
        assertEquals(found.hasMetro, filter.regionHasMetro().get());
        assertEquals(found.hasDistricts, filter.regionHasDistricts().get());
        return "metro " + found.hasMetro + ", districts " + found.hasDistricts;
    }

    @Test
    public void theImportedRegionTableTellsWhichCitiesHaveMetroAndDistricts() {
        Application app = RuntimeEnvironment.getApplication();
        // Blocks until the check emits, so the region table is ready before any lookup.
        IntegrityChecker_.getInstance_(app).check().toBlocking().single();
        JobFilter_ filter = new JobFilter_(app);

        // The expected results cover metro with districts, metro alone, and neither.
        assertEquals("metro true, districts true", properties(filter, 213));
        assertEquals("metro true, districts false", properties(filter, 43));
        assertEquals("metro false, districts false", properties(filter, 10758));
        assertTrue(new SystemPref_(app).integrityOk().get());
    }
}
