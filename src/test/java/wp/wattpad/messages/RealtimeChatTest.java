/*
 * Starts a mock web server as the realtime socket endpoint, points the app's API address at it
 * through a system property, and starts a chat with writer2 after logging in as reader1. The
 * server's socket listener records every frame the client sends, and answers the join for the
 * reader1 and writer2 inbox channel with a typing event. The test waits for the chat listener to
 * report typing, then checks the recorded frames for the connect and join events. After each test
 * the server is shut down and the API address restored, whether the test passed or not.
 */
package wp.wattpad.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.BooleanSupplier;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import wp.wattpad.AppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.messages.model.MessageItem;
import wp.wattpad.util.network.connection.interceptors.ApiAddressInterceptor;

/**
 * A chat joins its channels on the realtime socket once it opens, and hears the other side typing.
 */
@RunWith(RobolectricTestRunner.class)
public class RealtimeChatTest extends WebApiTest {
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own server,
     * which the After method shuts down.
     */
    private final MockWebServer realtime = new MockWebServer();

    @After
    public void stopRealtime() throws Exception {
        realtime.shutdown();
        useWebApi();
    }

    @Test
    public void theChatJoinsItsChannelsAndHearsTyping() throws Exception {
        assertTrue(AppState.getAppComponent().authenticationManager().loginWithPassword("reader1", "secret-pass"));
        Queue<String> received = new ConcurrentLinkedQueue<>();
        WebSocketListener server = new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                received.add(text);
                // The typing event is sent only after the join frame for this channel arrives, so
                // a TYPING status also shows that the join was received.
                if (text.contains("reader1_inbox_writer2")) {
                    // The frame holds the event as an escaped JSON string inside an array with a
                    // leading a, and the client has to unwrap both layers to see it.
                    webSocket.send("a[\"{\\\"event\\\":\\\"typing\\\"}\"]");
                }
            }

            // A closing client is answered, or the server waits for the connection's end when it stops.
            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(code, null);
            }
        };
        // The app's other requests come here too while the address points here: only the
        // realtime path is answered.
        realtime.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only the realtime path is upgraded to a socket; the app's other requests get
                // 404.
                return request.getPath().startsWith("/realtime/")
                        ? new MockResponse().withWebSocketUpgrade(server) : new MockResponse().setResponseCode(404);
            }
        });
        realtime.start();
        // getPort is read after start, when the server is bound to its port.
        System.setProperty(ApiAddressInterceptor.PROPERTY, "127.0.0.1:" + realtime.getPort());

        LiveMessageManager chat = AppState.getAppComponent().liveMessageManager();
        LiveMessageManager.TypingStatus[] typing = new LiveMessageManager.TypingStatus[1];
        // The partner and listener are set before startChat; the join checked below names the
        // reader1_inbox_writer2 channel, which joins the logged-in user with this partner.
        chat.setPartner("writer2");
        chat.setListener(new ChatListener() {
            @Override
            public void onTypingChanged(LiveMessageManager.TypingStatus updated) {
                typing[0] = updated;
            }
        });
        chat.startChat();

        // The typing callback fires only after connect, join and the server's reply have all
        // happened, so the frame checks below follow it.
        waitFor(() -> typing[0] != null);
        assertEquals(LiveMessageManager.TypingStatus.TYPING, typing[0]);
        // All recorded frames are joined and used as the failure message, so a failing check shows
        // exactly what the client sent.
        String sent = String.join("\n", received);
        assertTrue(sent, sent.contains("{\\\"event\\\":\\\"connect\\\",\\\"username\\\":\\\"reader1\\\""));
        assertTrue(sent, sent.contains("{\\\"event\\\":\\\"join\\\",\\\"channel\\\":\\\"reader1_inbox_writer2\\\"}"));
    }

    /**
     * Polls every 20 ms for up to twenty seconds, idling the main looper on each turn so callbacks
     * posted to it can run; an interruption is turned into a test failure.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Gives empty bodies for every listener callback except onTypingChanged, so the anonymous
     * listener in the test only has to define that one.
     */
    private abstract static class ChatListener implements LiveMessageManager.Listener {
        @Override public void onThreadDeleted(String thread) { }
        @Override public void onPermissionDenied() { }
        @Override public void onSendComplete(List<MessageItem> list, String id) { }
        @Override public void onMessagesUpdated(List<MessageItem> fullItems, boolean replaceList, boolean smoothScrollToEnd) { }
        @Override public void onConnectionStatus(boolean needsMuting, String error) { }
        @Override public void onActionError(boolean isSending, String error, Object object) { }
    }
}
