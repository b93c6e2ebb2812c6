package wp.wattpad.util;

import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketState;

import org.json.JSONObject;

import java.io.IOException;
import java.net.URI;
import java.util.LinkedList;
import java.util.Queue;

import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.network.connection.interceptors.ApiAddressInterceptor;
import wp.wattpad.util.logger.Logger;

/**
 * The connection to the realtime server of private messages, over nv-websocket-client; the
 * socket's events go to a SocketListener. Frames come in the SockJS form: "a" followed by a JSON
 * array holding a message, a JSON object written as a string. What is sent is already in that
 * array form. What is sent before the socket is open waits in the message queue and goes out,
 * after the handshake, once it opens.
 */
public class SocketClient {

    static final String TAG = "SocketClient";

    /** How many times in a row a lost connection is opened again. */
    private static final int MAX_RETRIES = 3;

    /**
     * Told when the session opens (the handshake: the listeners send their subscriptions) and of
     * each message the server sends.
     */
    public interface Listener {
        void onConnected();

        void onMessage(JSONObject message);
    }

    private final LoginUtils loginUtils;
    private final WeakReferenceSet<Listener> listeners = new WeakReferenceSet<>();
    private WebSocket socket;

    /** Whether the client is meant to be connected: from connect() until disconnect(). */
    volatile boolean connected;
    int retryCount;
    final Queue<String> messageQueue = new LinkedList<>();

    public SocketClient(LoginUtils loginUtils) {
        this.loginUtils = loginUtils;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /**
     * Opens the session unless one is open or opening; the server is chosen by the user's name.
     */
    public synchronized void connect() {
        if ((socket != null && socket.getState() != WebSocketState.CLOSED) || loginUtils.getUsername() == null) {
            return;
        }
        connected = true;
        String url = UrlManager.getRealtimeWebsocketUrl().replace("{md5}", UiHelper.md5Hex(loginUtils.getUsername()));
        try {
            socket = new WebSocketFactory().createSocket(address(url)).addListener(new SocketListener(this, url));
            socket.connectAsynchronously();
        } catch (IOException e) {
            Logger.warn(TAG, LogCategory.NETWORK, "Realtime connection failed: " + e);
            socket = null;
        }
    }

    public synchronized void disconnect() {
        connected = false;
        messageQueue.clear();
        if (socket != null) {
            // The closed socket's events are no longer heard, so a later session is not taken for it.
            socket.clearListeners();
            socket.disconnect();
            socket = null;
        }
    }

    /**
     * As the HTTP client's ApiAddressInterceptor does for the web API: with the address
     * ("host:port") in its system property set, as tests and the start command do, the app's hosts
     * are reached there.
     */
    private static String address(String url) {
        String address = System.getProperty(ApiAddressInterceptor.PROPERTY);
        URI uri = URI.create(url);
        if (address == null || address.isEmpty() || uri.getHost() == null || !uri.getHost().endsWith(".storyapp.example")) {
            return url;
        }
        return "ws://" + address + uri.getRawPath();
    }

    /**
     * Sends the text when the socket is open; otherwise it waits in the queue.
     */
    public synchronized void send(String message) {
        if (socket != null && socket.isOpen()) {
            socket.sendText(message);
        } else {
            messageQueue.add(message);
        }
    }

    /** Whether anyone listens for the session's messages. */
    boolean isSubscribed() {
        return !listeners.getItems().isEmpty();
    }

    /** Tells the listeners that the session is open, so they send their subscriptions. */
    void sendHandshake() {
        for (Listener listener : listeners.getItems()) {
            listener.onConnected();
        }
    }

    void handleMessage(JSONObject message) {
        for (Listener listener : listeners.getItems()) {
            listener.onMessage(message);
        }
    }

    /**
     * The socket closed: while the client is meant to be connected, it opens again, up to
     * MAX_RETRIES times in a row.
     */
    synchronized void handleConnectionLost() {
        socket = null;
        if (connected && retryCount < MAX_RETRIES) {
            retryCount++;
            connect();
        }
    }
}
