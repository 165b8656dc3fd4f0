/*
 * Checks the toast that the registration step shows for two failed responses. The main fragment of
 * the registration form is fed a network error first and then an UNDEF status with no errors.
 * After each one, the text of Robolectric's latest toast is compared.
 */
package com.yandex.auth.reg;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;

import com.yandex.auth.R;
import com.yandex.auth.reg.data.ApiResponse;
import com.yandex.auth.reg.data.ResponseStatus;
import com.yandex.mobile.job.host.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class RegistrationErrorTest {

    @Test
    public void aFailedRequestWithoutErrorsShowsItsStatusMessage() throws Exception {
        FragmentActivity reg = (FragmentActivity) RegForm.start();
        // The cast fails unless the fragment in reg_fragment_layout_main is a RegistrationFragment
        // as soon as the form starts.
        RegistrationFragment step = (RegistrationFragment) reg.getSupportFragmentManager()
                .findFragmentById(R.id.reg_fragment_layout_main);
        ApiResponse offline = new ApiResponse();
        // A NETWORK_ERROR status carrying its exception must give the connection message.
        offline.setResult(ResponseStatus.NETWORK_ERROR, new IOException("offline"));
        step.showError(offline);
        assertEquals("Network error. Check your connection and try again.", ShadowToast.getTextOfLatestToast());
        ApiResponse unparsed = new ApiResponse();
        // With UNDEF and no error list, there is nothing more specific to show, so the generic
        // unknown-error text is expected.
        unparsed.setResultWithErrors(ResponseStatus.UNDEF, null, null);
        step.showError(unparsed);
        assertEquals("Unknown error. Try again later.", ShadowToast.getTextOfLatestToast());
    }
}
