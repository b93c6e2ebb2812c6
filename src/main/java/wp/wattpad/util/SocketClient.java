package wp.wattpad.util;

import androidx.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

/**
 * The connection to the realtime server of private messages. Frames come in the SockJS form: "o"
 * once the session is open, "h" heartbeats, and "a" followed by a JSON array of messages, each a
 * JSON object written as a string. What is sent is already in that array form.
 */
public class SocketClient {

    private static final String TAG = "SocketClient";

    /**
     * Told when the session opens and of each message the server sends.
     */
    public interface Listener {
        void onConnected();

        void onMessage(JSONObject message);
    }

    private final OkHttpClient client;
    private final LoginUtils loginUtils;
    private final WeakReferenceSet<Listener> listeners = new WeakReferenceSet<>();
    private WebSocket socket;

    public SocketClient(OkHttpClient client, LoginUtils loginUtils) {
        this.client = client;
        this.loginUtils = loginUtils;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /**
     * Opens the session unless one is open; the server is chosen by the user's name.
     */
    public synchronized void connect() {
        if (socket != null || loginUtils.getUsername() == null) {
            return;
        }
        String url = UrlManager.getRealtimeWebsocketUrl().replace("{md5}", UiHelper.md5Hex(loginUtils.getUsername()));
        socket = client.newWebSocket(new Request.Builder().url(url).build(), new FrameListener());
    }

    public synchronized void disconnect() {
        if (socket != null) {
            socket.close(1000, null);
            socket = null;
        }
    }

    /**
     * Sends the text when a session is open; otherwise it is dropped.
     */
    public synchronized void send(String message) {
        if (socket == null || !socket.send(message)) {
            Logger.warn(TAG, LogCategory.NETWORK, "Not connected, dropped: " + message);
        }
    }

    private class FrameListener extends WebSocketListener {
        @Override
        public void onMessage(@NonNull WebSocket webSocket, @NonNull String text) {
            if (text.startsWith("o")) {
                for (Listener listener : listeners.getItems()) {
                    listener.onConnected();
                }
            } else if (text.startsWith("a")) {
                JSONArray messages = JsonUtils.jsonArrayFromString2(text.substring(1));
                for (int i = 0; messages != null && i < messages.length(); i++) {
                    JSONObject message = JsonUtils.jsonObjectFromString2(messages.optString(i));
                    for (Listener listener : listeners.getItems()) {
                        listener.onMessage(message);
                    }
                }
            }
        }

        @Override
        public void onFailure(@NonNull WebSocket webSocket, @NonNull Throwable t, Response response) {
            Logger.warn(TAG, LogCategory.NETWORK, "Realtime connection failed: " + t);
            synchronized (SocketClient.this) {
                if (socket == webSocket) {
                    socket = null;
                }
            }
        }
    }
}
