/*
 * Exercises PinningTrustManager against a local pins server started by AppHost, using certificate
 * chains read from the PEM files it writes. Every manager built here reports its TrustIssue events
 * into the shared issues list. A chain whose key is not pinned raises an issue, and
 * checkServerTrusted waits on its thread until a listener accepts or rejects it. pinsRequests
 * counts the requests the server saw, which tells a fetch of the pins list from a cached read. The
 * pins URL is a system property; it is captured once per class and restored before each test,
 * because one test points it at a second server.
 */
package com.yandex.sslpinning.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.yandex.mobile.job.host.AppHost;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PinningTrustManagerTest {

    private static File certs;
    private static String pinsUrl;
    /**
     * Listeners add issues from handshake threads while the test thread reads the list, so the
     * list must tolerate concurrent access.
     */
    private final List<TrustIssue> issues = new CopyOnWriteArrayList<>();
    private final PinningListener collect = issues::add;

    @BeforeClass
    public static void startPins() throws Exception {
        certs = AppHost.startPins();
        // The property read right after startPins holds the pins server's URL, which @Before
        // restores.
        pinsUrl = System.getProperty(PinningTrustManager.PINS_URL_PROPERTY);
    }

    @Before
    public void pinsOfTheCa() {
        // malformedPinsListPinsNothing repoints the property, so without this reset later tests
        // would fetch its list.
        System.setProperty(PinningTrustManager.PINS_URL_PROPERTY, pinsUrl);
    }

    private static X509Certificate[] chain(String name) throws Exception {
        try (InputStream in = new FileInputStream(new File(certs, name))) {
            // generateCertificates reads every certificate in the file in file order, so a
            // multi-certificate PEM yields a whole chain with the leaf at index 0.
            return CertificateFactory.getInstance("X.509").generateCertificates(in).toArray(new X509Certificate[0]);
        }
    }

    private PinningTrustManager trustManager(boolean pinning) throws Exception {
        TrustConfiguration configuration = new TrustConfiguration(null);
        configuration.setPinningEnabled(pinning);
        PinningTrustManager manager = new PinningTrustManager(RuntimeEnvironment.getApplication(), configuration);
        manager.addListener(collect);
        return manager;
    }

    private static int pinsRequests() throws Exception {
        // Each request the server logs at /_requests contains app_id, so the pieces of the split
        // number one more than the requests: two occurrences give three pieces, a count of 2.
        try (InputStream in = new URL(pinsUrl.replace("/pins", "/_requests")).openStream()) {
            return new String(in.readAllBytes(), "UTF-8").split("app_id").length - 1;
        }
    }

    /** Runs the check on a handshake thread of its own; returns it, holding the outcome once joined. */
    private static Thread handshake(PinningTrustManager manager, X509Certificate[] chain, List<Object> outcomes) {
        // checkServerTrusted can block until its issue is answered, so it runs here and the test
        // thread stays free to answer it.
        Thread thread = new Thread(() -> {
            try {
                manager.checkServerTrusted(chain, "RSA");
                outcomes.add(true);
            } catch (Exception e) {
                // The exception itself is recorded, so a test can check its type after join.
                outcomes.add(e);
            }
        });
        thread.start();
        return thread;
    }

    @Test
    public void chainWithAPinnedKeyIsTrustedAndThePinsListIsCached() throws Exception {
        int before = pinsRequests();
        trustManager(true).checkServerTrusted(chain("server-chain.pem"), "RSA");
        // The first check fetches the pins list exactly once.
        assertEquals(before + 1, pinsRequests());
        // a new trust manager of the app reads the cached list and asks no one
        trustManager(true).checkServerTrusted(chain("server-chain.pem"), "RSA");
        assertEquals(before + 1, pinsRequests());
        // A pinned chain raises no issue.
        assertTrue(issues.isEmpty());
    }

    @Test
    public void unpinnedChainIsRefusedWithoutListenersUnlessPinningIsOff() throws Exception {
        PinningTrustManager manager = trustManager(true);
        // With no listener left, the unpinned chain fails at once instead of waiting, and the
        // exception carries the chain's leaf.
        manager.removeListener(collect);
        try {
            manager.checkServerTrusted(chain("foreign.pem"), "RSA");
            fail();
        } catch (CertificatePinningException e) {
            assertEquals(chain("foreign.pem")[0], e.getCertificateChain()[0]);
        }
        // With pinning off, the same foreign chain passes.
        trustManager(false).checkServerTrusted(chain("foreign.pem"), "RSA");
    }

    @Test
    public void malformedPinsListPinsNothing() throws Exception {
        // A second server serves a pins list holding only the malformed pin given here, so even
        // server-chain.pem, trusted elsewhere, raises an issue.
        int port = AppHost.startServer("stubs/pins/server.py", "--cert", new File(certs, "ca.pem").getPath(), "--pin", "sha256/short");
        System.setProperty(PinningTrustManager.PINS_URL_PROPERTY, "http://127.0.0.1:" + port + "/pins");
        PinningTrustManager manager = trustManager(true);
        List<Object> outcomes = new CopyOnWriteArrayList<>();
        Thread thread = handshake(manager, chain("server-chain.pem"), outcomes);
        // Waits, bounded by 10000, until the blocked handshake has raised its issue.
        AppHost.runUntil(10000, () -> !issues.isEmpty());
        // Rejecting makes the waiting check throw CertificatePinningException.
        issues.get(0).reject();
        thread.join();
        assertTrue(outcomes.get(0) instanceof CertificatePinningException);
    }

    @Test
    public void concurrentHandshakesShareOneIssueAndAnAcceptedLeafIsKept() throws Exception {
        PinningTrustManager manager = trustManager(true);
        List<Object> outcomes = new CopyOnWriteArrayList<>();
        Thread first = handshake(manager, chain("foreign.pem"), outcomes);
        Thread second = handshake(manager, chain("foreign.pem"), outcomes);
        AppHost.runUntil(10000, () -> !issues.isEmpty());
        // The pause lets the second handshake reach the manager before the answer, so both wait on
        // the single issue; the final size of 1 confirms it.
        Thread.sleep(300);
        issues.get(0).accept();
        first.join();
        second.join();
        assertEquals(2, outcomes.size());
        assertEquals(true, outcomes.get(0));
        assertEquals(true, outcomes.get(1));
        // Once accepted, this leaf passes without a new issue, so the list stays at one.
        manager.checkServerTrusted(chain("foreign.pem"), "RSA");
        assertEquals(1, issues.size());
    }

    @Test
    public void rejectedIssueFailsTheHandshakeAndTheNextOneAsksAgain() throws Exception {
        PinningTrustManager manager = trustManager(true);
        // This listener rejects every issue; collect, added first, still records each one.
        manager.addListener(TrustIssue::reject);
        for (int i = 1; i <= 2; i++) {
            try {
                manager.checkServerTrusted(chain("foreign.pem"), "RSA");
                fail();
            } catch (CertificatePinningException e) {
                // A rejection is not remembered: each check raises a fresh issue, so pass i sees i
                // issues, each handled.
                assertEquals(i, issues.size());
                assertTrue(issues.get(i - 1).isHandled());
            }
        }
    }

    @Test
    public void unansweredIssueIsRejectedWhenTheWaitEnds() {
        MessageManager messages = new MessageManager();
        TrustIssue issue = messages.newIssue(new X509Certificate[0]);
        // With no answer within 100, await returns false and the issue is marked handled.
        assertFalse(messages.await(issue, 100));
        assertTrue(issue.isHandled());
    }
}
