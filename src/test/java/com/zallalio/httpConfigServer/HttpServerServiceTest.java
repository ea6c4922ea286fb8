/*
 * Checks HttpServerService end to end over real HTTP on the loopback interface. Before each test
 * it starts the service on a newly picked free port, and after each test it destroys it. The send
 * helper makes one HttpURLConnection request and records the status, content type and body.
 * Expected bodies come straight from the files under src/main/assets. The listening helper probes
 * a port with a raw socket to show whether anything is bound there.
 */
package com.zallalio.httpConfigServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;

import com.zallalio.castscreen.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class HttpServerServiceTest {
    private int port;
    private ServiceController<HttpServerService> service;

    /**
     * Binding port 0 lets the OS pick an unused port; the socket is closed before returning, so
     * the service can bind that number.
     */
    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /**
     * The port goes in as a String extra, the same form the launcher uses when it passes -Dport.
     */
    private static Intent start(String ip, int port) {
        return new Intent().putExtra("ip", ip).putExtra("port", String.valueOf(port));
    }

    @Before
    public void startService() throws IOException {
        port = freePort();
        service = Robolectric.buildService(HttpServerService.class, start("127.0.0.1", port)).create().startCommand(0, 1);
    }

    @After
    public void destroyService() {
        // The lifecycle test destroys the service itself and sets the field to null, so this guard
        // keeps it from being destroyed twice.
        if (service != null) service.destroy();
    }

    /** Status, content type and body of one request to the service. */
    private static class Reply {
        int status;
        String type;
        byte[] body;

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    /**
     * getResponseCode sends the request. For statuses of 400 and up, getInputStream throws, so the
     * body is read from the error stream instead. The Accept header lets tests check how the mp4
     * route depends on it.
     */
    private Reply send(String method, String path, String accept) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Accept", accept);
        Reply reply = new Reply();
        reply.status = connection.getResponseCode();
        reply.type = connection.getContentType();
        try (InputStream in = reply.status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            reply.body = in.readAllBytes();
        }
        return reply;
    }

    private static byte[] asset(String name) throws IOException {
        return Files.readAllBytes(Paths.get("src/main/assets", name));
    }

    /**
     * A refused connection means nothing is bound on the port; any other IOException propagates
     * and fails the test.
     */
    private static boolean listening(int port) throws IOException {
        try (Socket socket = new Socket("127.0.0.1", port)) {
            return true;
        } catch (ConnectException e) {
            return false;
        }
    }

    @Test
    public void startCommandServesOnItsPortUntilDestroyed() throws IOException {
        // Notification id 2 with the launcher icon shows that the service moved to the foreground
        // during startCommand.
        assertEquals(2, shadowOf(service.get()).getLastForegroundNotificationId());
        assertEquals(R.mipmap.ic_launcher, shadowOf(service.get()).getLastForegroundNotification().getSmallIcon().getResId());
        assertEquals(200, send("PUT", "/", "*/*").status);

        int otherPort = freePort();
        // A second start with another port is accepted with START_REDELIVER_INTENT, but the server
        // stays on its first port and never opens the new one.
        assertEquals(Service.START_REDELIVER_INTENT, service.get().onStartCommand(start("127.0.0.1", otherPort), 0, 2));
        assertTrue(listening(port));
        assertFalse(listening(otherPort));

        service.destroy();
        service = null;
        // Once the service is destroyed, its port refuses connections, so the server has been shut
        // down.
        assertFalse(listening(port));
    }

    @Test
    public void putAndPostAnswerOkAndOnlyFactoryResetIsLogged() throws IOException {
        Reply post = send("POST", "/settings", "*/*");
        assertEquals(200, post.status);
        assertEquals("text/plain", post.type);
        assertEquals("OK", post.text());
        // POST to /settings answers OK without logging anything under the HttpServerImpl tag.
        assertTrue(ShadowLog.getLogsForTag("HttpServerImpl").isEmpty());

        assertEquals("OK", send("PUT", "/factory_reset", "*/*").text());
        assertEquals("do HTTP_ACTION_FACTORY_RESET", ShadowLog.getLogsForTag("HttpServerImpl").get(0).msg);
    }

    @Test
    public void getWithoutHandlerAnswers500() throws IOException {
        // GET paths with no handler, including a .txt file, answer 500 rather than 404.
        assertEquals(500, send("GET", "/status", "*/*").status);
        assertEquals(500, send("GET", "/notes.txt", "*/*").status);
    }

    @Test
    public void pagesCarryTheStartIpAndPort9090() throws IOException {
        // The expected page is h264.html with _IP replaced by the start IP and _PORT by 9090. This
        // holds even though the service itself listens on a random port.
        String filled = new String(asset("h264.html"), StandardCharsets.UTF_8).replace("_IP", "127.0.0.1").replace("_PORT", "9090");
        for (String path : new String[] {"/", "/h264.html"}) {
            Reply page = send("GET", path, "*/*");
            assertEquals("text/html", page.type);
            assertEquals(filled, page.text());
        }
        // websocket.html is served byte for byte, with no placeholder substitution.
        assertArrayEquals(asset("websocket.html"), send("GET", "/websocket.html", "*/*").body);
    }

    @Test
    public void staticFilesComeWithTheirTypeAndBytes() throws IOException {
        String[][] files = {{"style.css", "text/css"}, {"main.js", "application/javascript"},
                {"logo.png", "image/png"}, {"favicon.ico", "image/x-icon"}};
        for (String[] file : files) {
            Reply reply = send("GET", "/" + file[0], "*/*");
            assertEquals(file[1], reply.type);
            assertArrayEquals(asset(file[0]), reply.body);
        }
        // A static-file extension with no matching asset also answers 500.
        assertEquals(500, send("GET", "/missing.css", "*/*").status);
    }

    @Test
    public void mp4GivesTheVideoPageOnlyToHtmlClients() throws IOException {
        // For /v/a&b.mp4 the page substitutes $videoPath with a&amp;b.mp4, so the name is
        // HTML-escaped and the /v/ prefix is dropped.
        Reply page = send("GET", "/v/a&b.mp4", "text/html");
        assertEquals(200, page.status);
        assertEquals(new String(asset("video.html"), StandardCharsets.UTF_8).replace("$videoPath", "a&amp;b.mp4"), page.text());
        assertEquals(500, send("GET", "/v/a&b.mp4", "*/*").status);
    }
}
