/*
 * Starts a TLS server and checks the client that JsonHttpService.createOkClient builds. A request
 * must fail with a CertificatePinningException somewhere in its cause chain. Once a listener that
 * accepts every TrustIssue is added, the same request on the same client must return 200.
 */
package com.yandex.mobile.job.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.yandex.mobile.job.host.AppHost;
import com.yandex.mobile.job.utils.AppHelper;
import com.yandex.sslpinning.core.CertificatePinningException;
import com.yandex.sslpinning.core.PinningListener;
import com.yandex.sslpinning.core.TrustIssue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.Collections;

import retrofit.client.Header;
import retrofit.client.OkClient;
import retrofit.client.Request;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonHttpServiceTest {

    @BeforeClass
    public static void serveForeignCertificate() throws Exception {
        // Passing false makes the refusal below possible; the tests that expect a trusted server
        // pass true.
        AppHost.startJobApiTls(false);
    }

    @Test
    public void apiClientRefusesAnUnpinnedServerUntilItsListenerAccepts() throws Exception {
        // AppHelper is given the application before the client is built, as HostApplication also
        // does.
        AppHelper.init(RuntimeEnvironment.getApplication());
        OkClient client = JsonHttpService.createOkClient();
        // The base address comes from the job.api.url system property.
        Request request = new Request("GET", System.getProperty("job.api.url") + "/api_status",
                Collections.<Header>emptyList(), null);
        try {
            client.execute(request);
            fail("an unpinned client took the foreign certificate");
        } catch (IOException e) {
            Throwable cause = e;
            // The pinning failure arrives wrapped inside the IOException, so the cause chain is
            // walked until it is found or runs out.
            while (cause != null && !(cause instanceof CertificatePinningException)) {
                cause = cause.getCause();
            }
            assertTrue(String.valueOf(e), cause != null);
        }
        PinningListener accept = TrustIssue::accept;
        JsonHttpService.addPinningListener(accept);
        // The client built before the listener was added now succeeds, so listeners are consulted
        // per request and not when the client is built.
        assertEquals(200, client.execute(request).getStatus());
        // The listener is registered statically, so it is removed to keep it from affecting later
        // requests.
        JsonHttpService.removePinningListener(accept);
    }
}
