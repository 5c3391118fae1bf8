/*
 * Checks that MyLog.quickLog, with its second argument true, delivers the line to the TestSupport
 * server, whose log the test polls until the line appears.
 */
package io.bridarel.util;

import io.bridarel.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyLogTest {

    @Test
    public void quickLogToServerReachesTheServersLog() {
        // Starts the server before anything is logged.
        TestSupport.server();
        MyLog.quickLog("log line from the app", true);
        TestSupport.waitUntil("the log line", () -> {
            // Reads the log inside a lock on it.
            synchronized (TestSupport.server().log) {
                return TestSupport.server().log.contains("log line from the app");
            }
        });
    }
}
