package com.yandex.auth.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.yandex.auth.network.PinningManager;
import com.yandex.auth.util.AppContext;
import com.yandex.mobile.job.R;
import com.yandex.mobile.job.host.AppHost;
import com.yandex.sslpinning.core.CertificatePinningException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * The account manager's Volley queue over the sign-in stand-in's HTTPS, with the listener that its
 * screens register.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FragmentPinningListenerTest {

    private static String pinned;
    private static String foreign;

    @BeforeClass
    public static void serveSignIn() throws Exception {
        // startPins returns the directory of the certificates both servers load; each startServer
        // call returns the port of its own server.
        File certs = AppHost.startPins();
        pinned = "https://127.0.0.1:" + AppHost.startServer("stubs/signin/server.py", "--tls",
                new File(certs, "server-chain.pem").getPath(), new File(certs, "server.key").getPath());
        foreign = "https://127.0.0.1:" + AppHost.startServer("stubs/signin/server.py", "--tls",
                new File(certs, "foreign.pem").getPath(), new File(certs, "foreign.key").getPath());
    }

    /** Sends a GET through the account manager's queue; returns the response, or the error. */
    static Object[] get(String url) {
        // The singleton's queue needs the application context in place before getInstance is first
        // used.
        AppContext.init(RuntimeEnvironment.getApplication());
        // The slot stays null until Volley delivers either the String body or the VolleyError, so
        // callers poll it for non-null.
        Object[] outcome = new Object[1];
        Request<String> request = new StringRequest(url + "/client/oauth", response -> outcome[0] = response,
                error -> outcome[0] = error);
        PinningManager.getInstance().channel.getClient().add(request);
        return outcome;
    }

    @Test
    public void pinnedServerAnswersWithoutAsking() throws Exception {
        Object[] outcome = get(pinned);
        AppHost.runUntil(15000, () -> outcome[0] != null);
        assertTrue(String.valueOf(outcome[0]), outcome[0] instanceof String);
        assertEquals(0, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void cancelRejectsTheIssueAndTheLaterOnesUnasked() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentPinningListener listener = new FragmentPinningListener(activity.getSupportFragmentManager());
        PinningManager.getInstance().addListener(listener);
        for (int i = 0; i < 2; i++) {
            Object[] outcome = get(foreign);
            // The first pass stops when the warning dialog appears. The second pass is expected to
            // end on the outcome, since no new dialog should open.
            AppHost.runUntil(15000, () -> outcome[0] != null || AppHost.latestDialog() != null);
            if (i == 0) {
                AppHost.latestDialog().findViewById(R.id.ssl_pinning_button_cancel).performClick();
            }
            // Ends once the request's error arrives, which also covers a pass where the wait above
            // ended on a dialog.
            AppHost.runUntil(15000, () -> outcome[0] != null);
            Throwable cause = (Throwable) outcome[0];
            // Volley may wrap the pinning failure, so the cause chain is walked until a
            // CertificatePinningException is found or the chain ends.
            while (cause != null && !(cause instanceof CertificatePinningException)) {
                cause = cause.getCause();
            }
            assertTrue(String.valueOf(outcome[0]), cause != null);
        }
        // One dialog over two requests: the cancel decision also answers the later request without
        // asking.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // The listener is removed because PinningManager is a singleton that outlives this test.
        PinningManager.getInstance().removeListener(listener);
    }
}
