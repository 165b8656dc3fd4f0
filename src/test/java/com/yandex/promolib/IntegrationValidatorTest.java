/*
 * Checks IntegrationValidator.checkValidity against the manifest as the package manager reports
 * it. The app's own declarations pass. Changing one declared component through the shadow package
 * manager makes the check throw a RuntimeException whose message names the expected value. Each
 * test first marks the application as debuggable.
 */
package com.yandex.promolib;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;

import com.yandex.promolib.contentprovider.YPLContentProvider;
import com.yandex.promolib.service.YPLService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IntegrationValidatorTest {

    /**
     * The package manager's shadow is where the tests replace the service and provider entries.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final PackageManager packageManager = app.getPackageManager();

    @Before
    public void debugBuild() {
        // The checks run only in a debuggable build.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
    }

    /**
     * Fails if the check accepts. Any RuntimeException must contain the expected text, and its
     * message is also the assertion's label, so a mismatch shows what was thrown.
     */
    private void assertRefused(String expected) {
        try {
            new IntegrationValidator().checkValidity(app);
            fail("accepted");
        } catch (RuntimeException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(expected));
        }
    }

    @Test
    public void theAppsManifestDeclaresWhatTheLibraryNeeds() {
        new IntegrationValidator().checkValidity(app);
    }

    @Test
    public void aServiceOfAnotherLibraryLevelIsRefused() throws Exception {
        ServiceInfo service = packageManager.getServiceInfo(new ComponentName(app, YPLService.class),
                PackageManager.GET_META_DATA);
        // Meta-data is fetched with GET_META_DATA so the bundle is present; 200 differs from the
        // 210 that the message names.
        service.metaData.putInt("promolib:API:LEVEL", 200);
        ((ShadowPackageManager) Shadow.extract(packageManager)).addOrUpdateService(service);
        assertRefused("promolib:API:LEVEL should be equal to 210");
    }

    @Test
    public void aProviderOutsideThePromoProcessIsRefused() throws Exception {
        ProviderInfo provider = packageManager.getProviderInfo(new ComponentName(app, YPLContentProvider.class), 0);
        // Moving the provider into the main process, which is named after the package, breaks the
        // separate-process requirement.
        provider.processName = app.getPackageName();
        ((ShadowPackageManager) Shadow.extract(packageManager)).addOrUpdateProvider(provider);
        assertRefused("android:process=\":yandexplib\"");
    }
}
