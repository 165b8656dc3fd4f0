package com.yandex.auth.network;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.app.FragmentActivity;

import com.android.volley.toolbox.StringRequest;
import com.yandex.auth.accounts.FragmentPinningListener;
import com.yandex.auth.util.AppContext;
import com.yandex.mobile.job.R;
import com.yandex.mobile.job.host.AppHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PinningManagerTest {

    private static String foreign;

    @BeforeClass
    public static void serveSignIn() throws Exception {
        File certs = AppHost.startPins();
        foreign = "https://127.0.0.1:" + AppHost.startServer("stubs/signin/server.py", "--tls",
                new File(certs, "foreign.pem").getPath(), new File(certs, "foreign.key").getPath());
    }

    @Test
    public void proceedOnTheWarningLetsTheQueuesRequestThrough() throws Exception {
        // The context comes first, since the PinningManager singleton's queue is used right after.
        AppContext.init(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PinningManager.getInstance().addListener(new FragmentPinningListener(activity.getSupportFragmentManager()));
        // Filled by the Volley listener on delivery; it stays null while the request is pending or
        // waiting on the dialog.
        Object[] outcome = new Object[1];
        PinningManager.getInstance().channel.getClient().add(new StringRequest(foreign + "/client/oauth",
                response -> outcome[0] = response, error -> outcome[0] = error));

        AppHost.runUntil(15000, () -> AppHost.latestDialog() != null);
        AppHost.latestDialog().findViewById(R.id.ssl_pinning_button_proceed).performClick();
        AppHost.runUntil(15000, () -> outcome[0] != null);
        // The outcome is the assertion message, so a failure shows the error.
        assertTrue(String.valueOf(outcome[0]), outcome[0] instanceof String);
    }
}
