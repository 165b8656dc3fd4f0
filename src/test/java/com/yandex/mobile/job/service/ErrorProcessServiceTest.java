package com.yandex.mobile.job.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.widget.TextView;

import com.octo.android.robospice.exception.NetworkException;
import com.yandex.mobile.job.R;
import com.yandex.mobile.job.utils.AppHelper;
import com.yandex.mobile.job.utils.ErrorHelper$ErrorListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.SSLHandshakeException;

import retrofit.RetrofitError;
import retrofit.client.Response;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ErrorProcessServiceTest {

    private static final String URL = "http://127.0.0.1:1/1.0/search";

    private Activity screen;
    private final List<String> clicks = new ArrayList<>();
    private final ErrorHelper$ErrorListener listener = new ErrorHelper$ErrorListener() {
        @Override
        public void onOkClicked() {
            clicks.add("ok");
        }

        @Override
        public void onRepeatClicked() {
            clicks.add("repeat");
        }
    };

    @Before
    public void setUp() {
        AppHelper.init(RuntimeEnvironment.getApplication());
        screen = Robolectric.buildActivity(Activity.class).setup().get();
        AppHelper.setCurrentActivity(screen);
        ErrorProcessService.resetErrors();
    }

    private static NetworkException failure(IOException cause) {
        return new NetworkException("failed", RetrofitError.networkError(URL, cause));
    }

    private static String flags() {
        ErrorProcessService errors = ErrorProcessService.getInstance();
        return (errors.hasNetworkError() ? "network " : "") + (errors.hasGeneralError() ? "general " : "")
                + (errors.hasSslError() ? "ssl" : "");
    }

    @Test
    public void onlyTheLastFailureKindIsKeptUntilAnAnswer() {
        Response unavailable = new Response(URL, 503, "Service Unavailable", Collections.emptyList(), null);
        ErrorProcessService.processError(screen, new NetworkException("failed",
                RetrofitError.httpError(URL, unavailable, null, null)), listener);
        assertEquals("general ", flags());

        ErrorProcessService.processError(screen, failure(new ConnectException("Connection refused")), listener);
        assertEquals("network ", flags());

        ErrorProcessService.resetErrors();
        assertEquals("", flags());
    }

    @Test
    public void sslFailureShowsTheSslDialogWithOkOnly() {
        ErrorProcessService.processError(screen, failure(new SSLHandshakeException("untrusted")), listener);
        assertEquals("ssl", flags());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.ssl_internal),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList("ok"), clicks);
        assertFalse(dialog.isShowing());
    }
}
