/*
 * Builds retrofit failures wrapped in robospice NetworkException and passes them to
 * ErrorHelper.handleError. The test checks the returned type, which dialog or toast appears, and
 * how dialog buttons reach the listener. An SSL handshake failure is classed SSL with no dialog.
 * An HTTP status is classed SERVER, another network failure NETWORK, and anything else INTERNAL
 * with a toast. A dialog appears only when the given activity is the one set as current in
 * AppHelper.
 */
package com.yandex.mobile.job.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.widget.TextView;

import com.octo.android.robospice.exception.NetworkException;
import com.yandex.mobile.job.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.SSLHandshakeException;

import retrofit.RetrofitError;
import retrofit.client.Response;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ErrorHelperTest {

    /**
     * This address is used only inside the built RetrofitErrors; no request is made.
     */
    private static final String URL = "http://127.0.0.1:1/1.0/search";

    private Activity screen;
    /**
     * Records listener calls in order so the button test can check which button led to which call.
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
        // handleError compares its activity against this current one when deciding whether to show
        // a dialog.
        AppHelper.setCurrentActivity(screen);
    }

    public static NetworkException unavailable() {
        // A 503 response with no headers and no body, wrapped as an HTTP error.
        Response response = new Response(URL, 503, "Service Unavailable", Collections.emptyList(), null);
        return new NetworkException("failed", RetrofitError.httpError(URL, response, null, null));
    }

    public static NetworkException refused() {
        // A ConnectException wrapped as a network error, which has no response.
        return new NetworkException("failed", RetrofitError.networkError(URL, new ConnectException("Connection refused")));
    }

    public static NetworkException untrusted() {
        // Retrofit also sees this as a network error, yet it is classed SSL, so the SSL check must
        // come before the network one.
        return new NetworkException("failed", RetrofitError.networkError(URL, new SSLHandshakeException("untrusted")));
    }

    private String shownMessage() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Returns null both when no dialog was created and when the latest one is no longer
        // showing, so dialogs from earlier steps do not count.
        return dialog == null || !dialog.isShowing() ? null
                : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void failuresAreToldApartSslFirstThenHttpThenNetwork() {
        assertEquals(ErrorHelper$Type.SSL, ErrorHelper.handleError(screen, untrusted(), listener));
        assertNull(shownMessage());

        assertEquals(ErrorHelper$Type.SERVER, ErrorHelper.handleError(screen, unavailable(), listener));
        assertEquals(screen.getString(R.string.server_error), shownMessage());
        // Dismissing here means the next check sees only a newly shown dialog.
        ShadowDialog.getLatestDialog().dismiss();

        assertEquals(ErrorHelper$Type.NETWORK, ErrorHelper.handleError(screen, refused(), listener));
        assertEquals(screen.getString(R.string.network_error), shownMessage());
        ShadowDialog.getLatestDialog().dismiss();

        // A cause that is not a RetrofitError falls through to INTERNAL.
        assertEquals(ErrorHelper$Type.INTERNAL, ErrorHelper.handleError(screen,
                new NetworkException("failed", new IllegalStateException()), listener));
        assertNull(shownMessage());
        // Internal errors show a toast instead of a dialog.
        assertEquals(screen.getString(R.string.internal_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dialogButtonsCloseItAndReachTheListener() {
        ErrorHelper.handleError(screen, unavailable(), listener);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.repeat), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs the click and dismiss work queued on it.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());

        ErrorHelper.handleError(screen, refused(), listener);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The negative button reached onRepeatClicked and the positive one reached onOkClicked, in
        // that order.
        assertEquals(Arrays.asList("repeat", "ok"), clicks);
    }

    @Test
    public void noDialogIsShownForAScreenThatIsNotTheCurrentOne() {
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        // The failure is still classified; only the dialog is withheld for a screen that is not
        // current.
        assertEquals(ErrorHelper$Type.SERVER, ErrorHelper.handleError(other, unavailable(), listener));
        assertNull(shownMessage());
    }
}
