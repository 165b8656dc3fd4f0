/*
 * Plain holder with public fields and no checks; any of the three may be left null, and nothing in
 * this class fills in or validates them.
 */
package com.yandex.promolib;

import com.yandex.android.appanalytics.AppAnalyticsTracker;
import com.yandex.android.startup.identifier.StartupClientIdentifierProvider;

/**
 * What YPLAdPromoter.initialize needs: the request parameters (null keeps the defaults), the
 * tracker that receives banner events and the provider of the user's UUID.
 */
public class YPLConfig {

    public YPLConfiguration YPLConfiguration;

    public AppAnalyticsTracker analyticsTracker;

    public StartupClientIdentifierProvider startupClientIdentifierProvider;
}
