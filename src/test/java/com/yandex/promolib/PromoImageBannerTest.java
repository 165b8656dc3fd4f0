/*
 * Shows that an image campaign is chosen when its target app is installed and the text campaign is
 * out of rotation. A package is added to the shadow package manager, and a campaign row marked -1
 * is inserted before the main screen opens. Tapping the image content opens the campaign's link
 * and removes the image banner.
 */
package com.yandex.promolib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.yandex.mobile.job.host.AppHost;
import com.yandex.mobile.job.host.HostApplication;
import com.yandex.promolib.cache.CampaignDao;
import com.yandex.promolib.contentprovider.YPLContentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class PromoImageBannerTest {

    @Test
    public void anImageCampaignOfAnInstalledAppShowsItsBannerAndItsTapOpensTheLink() throws Exception {
        // The campaign's app is installed and the text banner was closed in an earlier session.
        PackageInfo absent = new PackageInfo();
        absent.packageName = "com.example.absent";
        absent.versionCode = 1;
        ((ShadowPackageManager) Shadow.extract(AppHost.app().getPackageManager())).installPackage(absent);
        // The provider URI format takes the package name; the row gives job-text-1 the -1 that a
        // reacted campaign gets, so that campaign is skipped.
        AppHost.app().getContentResolver().insert(Uri.parse(String.format(YPLContentProvider.NEW_CAMPAIGN_URI,
                AppHost.app().getPackageName())), CampaignDao.buildCampaignValues("job-text-1", -1, 0));

        // Both conditions are needed in the wait below, because the image view can exist before it
        // is shown.
        Activity main = PromoRun.openMainScreen();
        // The banner shows once its image is stored in the app's files and read back.
        AppHost.runUntil(20000, () -> main.findViewById(R.id.ypl_banner_image) != null
                && main.findViewById(R.id.ypl_banner_image).isShown());

        main.findViewById(R.id.ypl_banner_image_content).performClick();
        Intent link = ((ShadowActivity) Shadow.extract(main)).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://promo.example/absent", link.getDataString());
        // Null means the image view was taken out of the hierarchy, not only hidden.
        assertNull(main.findViewById(R.id.ypl_banner_image));
    }
}
