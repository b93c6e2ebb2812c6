/*
 * Runs a small HTTP server on the loopback address and checks that the app's OkHttpClient stores
 * the cookie set by one response and sends it with a later request. The server is started before
 * each test and stopped after it. The second handler echoes back the Cookie header it received, so
 * the test reads what the client sent.
 */
package wp.wattpad.util.network.api;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import wp.wattpad.AppState;

/**
 * The app's HTTP client keeps the session cookie that a server sets and sends it with the next
 * request to that server.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionCookiesTest {
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, read later through getAddress, and a backlog of
        // 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/login", exchange -> {
            exchange.getResponseHeaders().add("Set-Cookie", "session=abc123; Path=/");
            // Status 204 with length -1 sends no response body.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.createContext("/whoami", exchange -> {
            // String.valueOf turns a missing Cookie header into the text null, so a request
            // without a cookie fails the comparison instead of throwing in the handler.
            byte[] body = String.valueOf(exchange.getRequestHeaders().getFirst("Cookie")).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        // stop(0) shuts the server down without waiting for open exchanges to finish.
        server.stop(0);
    }

    @Test
    public void theSessionCookieGoesBackToTheServer() throws Exception {
        OkHttpClient client = AppState.getAppComponent().getHttpClient();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Only the Set-Cookie header of this response matters, and closing the response frees its
        // connection.
        client.newCall(new Request.Builder().url(base + "/login").build()).execute().close();
        try (Response response = client.newCall(new Request.Builder().url(base + "/whoami").build()).execute()) {
            // Only name=value goes back; the Path attribute is not sent.
            assertEquals("session=abc123", response.body().string());
        }
    }
}
