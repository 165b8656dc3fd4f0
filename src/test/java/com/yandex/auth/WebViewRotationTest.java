/*
 * Checks that a cookie set for the web page's url is still there after the web activity is
 * rotated. A click on the login form starts the web activity, and that intent is taken without
 * starting it. The test then builds the activity from it through Robolectric, so it holds the
 * controller that applies the configuration change.
 */
package com.yandex.auth;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Configuration;
import android.webkit.CookieManager;

import com.yandex.mobile.job.host.AppHost;
import com.yandex.mobile.job.host.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class WebViewRotationTest {

    @Test
    public void aRotationMidFlowKeepsTheCookiesThatThePagesSet() throws Exception {
        Activity form = LoginForm.start(LoginForm.config(AccountType.LOGIN | AccountType.SOCIAL));
        LoginForm.buttons(form, 3).getChildAt(1).performClick();
        // nextIntent runs the main looper for up to 10000 ms until the click has started an
        // activity. Building the activity here keeps its controller for configurationChange below.
        ActivityController<WebViewActivity> web = Robolectric.buildActivity(WebViewActivity.class,
                AppHost.nextIntent(10000)).setup();
        String url = web.get().getIntent().getStringExtra("url");
        CookieManager.getInstance().setCookie(url, "Session_id=mid-flow");
        // Copying the current configuration means only the orientation differs from what the
        // activity already has.
        Configuration landscape = new Configuration(web.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        web.configurationChange(landscape);
        String cookies = CookieManager.getInstance().getCookie(url);
        // The failure message shows the cookies that were found, or "null" when the url has none.
        assertTrue(String.valueOf(cookies), cookies != null && cookies.contains("Session_id=mid-flow"));
    }
}
