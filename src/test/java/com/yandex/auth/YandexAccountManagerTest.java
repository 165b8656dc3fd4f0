/*
 * Checks that a debug build's account manager gets the TEST affinity. The installed package is
 * given a signature, and the manager is enabled with the main metrica tracker and a startup
 * identifier provider. The affinity is then read from StartupManager's config.
 */
package com.yandex.auth;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.pm.Signature;

import com.yandex.android.metricawrapper.AppMetricaTrackersFactory;
import com.yandex.android.startup.identifier.metricawrapper.MetricaStartupClientIdentifierProvider;
import com.yandex.auth.accounts.StartupManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YandexAccountManagerTest {

    @Test
    public void aDebugAppStartsTheAccountManagerOnTheTestingServers() {
        Context app = RuntimeEnvironment.getApplication();
        // an installed app is signed; any certificate but the release one
        ShadowPackageManager packages = Shadow.extract(app.getPackageManager());
        // Robolectric's mutable package record for the app takes this single certificate as its
        // signatures, so the app looks signed by it.
        packages.getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] {new Signature("0102")};
        // The config is read straight after this call with no looper run in between, so the
        // affinity must already be set when enableIfNecessary returns.
        YandexAccountManager.enableIfNecessary(app, AppMetricaTrackersFactory.createMainTracker(app),
                new MetricaStartupClientIdentifierProvider(app), false, true, true, false);
        assertEquals(AmTypes$Affinity.TEST, StartupManager.getConfig().config.getAffinity());
    }
}
