/*
 * Checks ErrorProcessService's error flags and its SSL dialog on a bare Robolectric activity.
 * setUp registers the application and the activity with AppHelper and calls resetErrors, so flags
 * set in one test do not carry into the next. flags() renders the three flags as a single string.
 * The tests assert two things: each processed error replaces the previous kind, and an SSL failure
 * shows a message-only dialog whose OK reaches the listener.
 */
package com.yandex.mobile.job.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.widget.TextView;

import com.yandex.mobile.job.R;
import com.yandex.mobile.job.utils.AppHelper;
import com.yandex.mobile.job.utils.ErrorHelper$ErrorListener;
import com.yandex.mobile.job.utils.ErrorHelperTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ErrorProcessServiceTest {

    private Activity screen;
    /**
     * Records which listener callback fired, in order, so a test can tell that OK and nothing else
     * was pressed.
     */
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

    /**
     * Example: with network and SSL set this gives "network ssl"; with none set it gives "".
     */
    private static String flags() {
        ErrorProcessService errors = ErrorProcessService.getInstance();
        return (errors.hasNetworkError() ? "network " : "") + (errors.hasGeneralError() ? "general " : "")
                + (errors.hasSslError() ? "ssl" : "");
    }

    @Test
    public void onlyTheLastFailureKindIsKeptUntilAnAnswer() {
        ErrorProcessService.processError(screen, ErrorHelperTest.unavailable(), listener);
        assertEquals("general ", flags());

        // A refused connection after an unavailable one leaves only the network flag; the general
        // flag is gone.
        ErrorProcessService.processError(screen, ErrorHelperTest.refused(), listener);
        assertEquals("network ", flags());

        // resetErrors clears all three flags, the same call setUp makes before each test.
        ErrorProcessService.resetErrors();
        assertEquals("", flags());
    }

    @Test
    public void sslFailureShowsTheSslDialogWithOkOnly() {
        ErrorProcessService.processError(screen, ErrorHelperTest.untrusted(), listener);
        assertEquals("ssl", flags());

        // The dialog is the latest one Robolectric recorded, so it must be the one processError
        // just opened.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.ssl_internal),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button is not shown, so the SSL dialog offers OK alone.
        assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs queued main-looper work, so the click's effects are applied before clicks and
        // isShowing are checked.
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList("ok"), clicks);
        assertFalse(dialog.isShowing());
    }
}
