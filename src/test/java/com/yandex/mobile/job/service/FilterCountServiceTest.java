/*
 * Checks that FilterCountService recovers from a failed count. The first emitCount runs while
 * nothing listens on the API port. The job API server is then started on that port, and a second
 * emitCount must deliver a count to the observable's subscriber.
 */
package com.yandex.mobile.job.service;

import static org.junit.Assert.assertFalse;

import com.yandex.mobile.job.host.AppHost;
import com.yandex.mobile.job.host.HostApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class FilterCountServiceTest {

    private static int port;

    /** The app is pointed at a port where the job API is not running yet. */
    @BeforeClass
    public static void pointTheAppAtAStoppedApi() throws IOException {
        // A ServerSocket on port 0 gets a free port from the system; closing it at once leaves the
        // port known but unserved.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // Set in @BeforeClass, before any test starts the app, so the app's API URL points at the
        // port.
        System.setProperty("job.api.url", "http://127.0.0.1:" + port + "/1.0");
    }

    @Test
    public void aFailedCountEndsTheUpdateAndDoesNotHoldBackTheNextOne() throws Exception {
        FilterCountService service = FilterCountService_.getInstance_(AppHost.app());
        // A thread-safe list, since counts may arrive on a thread other than the test's.
        List<Integer> counts = new CopyOnWriteArrayList<>();
        service.countObservable().subscribe(counts::add);
        service.emitCount();
        AppHost.run(5000);
        // After the failed count the service must not still report updating, which is what would
        // hold back the next emitCount.
        assertFalse(service.isUpdating());

        AppHost.startServer("stubs/jobapi/server.py", "--port", String.valueOf(port));
        service.emitCount();
        // Every actual vacancy: no region or other filter is set.
        AppHost.runUntil(10000, () -> counts.contains(25));
    }
}
