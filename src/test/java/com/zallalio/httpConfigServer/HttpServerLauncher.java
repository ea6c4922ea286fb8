/*
 * Runs HttpServerService as a standalone server by driving its lifecycle through Robolectric;
 * nothing is asserted, the test only keeps the service alive.
 */
package com.zallalio.httpConfigServer;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Robolectric is the Android host here. It hands HttpServerService its start Intent,
 * with the "ip" and "port" extras from -Dip (default 127.0.0.1) and -Dport, prints the app's log
 * lines and serves until stopped. Not a test: run it with mvn test -Dtest=HttpServerLauncher.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpServerLauncher {

    @Test
    public void serve() throws InterruptedException {
        // Set before create() so that lines the service logs while starting up are printed as
        // well.
        ShadowLog.stream = System.out;
        Intent intent = new Intent()
                .putExtra("ip", System.getProperty("ip", "127.0.0.1"))
                .putExtra("port", System.getProperty("port"));
        // startCommand(0, 1) passes flags 0 and start id 1, the same values the service tests use.
        Robolectric.buildService(HttpServerService.class, intent).create().startCommand(0, 1);
        // Blocks the test thread indefinitely, so JUnit never tears the service down and serving
        // ends only when the process is killed.
        Thread.sleep(Long.MAX_VALUE);
    }
}
