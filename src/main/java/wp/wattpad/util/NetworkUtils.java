/*
 * Reads the active network from the system's ConnectivityManager and maps it to a NetworkType. One
 * shared instance, made on first use from the app context, holds the last type seen; the broadcast
 * receiver passes each connectivity broadcast to that instance. The instance compares the new type
 * with the stored one and, on a difference, calls every listener once per callback form. Listeners
 * may be added or removed from any thread, including from inside a callback.
 */
package wp.wattpad.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.concurrent.CopyOnWriteArrayList;

import wp.wattpad.AppState;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

/**
 * Tells whether the device is online and on which kind of network, and tells listeners when that
 * changes. The changes come from the connectivity broadcast, which the app registers at start with
 * {@link #getConnectivityReceiver()} and {@link #getConnectivityIntentFilter()}.
 */
public class NetworkUtils {

    private static final String TAG = "NetworkUtils";
    /**
     * Created on the first getInstance call; the synchronized getter keeps two threads from making
     * two instances.
     */
    private static NetworkUtils instance;
    /**
     * Made once and then reused, so the receiver the app registers is always the same object.
     */
    private static BroadcastReceiver connectivityReceiver;

    public enum NetworkType {
        NetworkTypeNone,
        NetworkTypeWifi,
        NetworkTypeMobile,
        /**
         * Any connected network that is neither Wi-Fi nor mobile, such as Ethernet.
         */
        NetworkTypeOther
    }

    /**
     * Derived from NetworkType: NetworkTypeNone maps to DISCONNECTED, and every other type maps to
     * CONNECTED.
     */
    public enum ConnectionState {
        CONNECTED,
        DISCONNECTED
    }

    /**
     * The kind of network at one moment; NetworkTypeNone when offline.
     */
    public static final class NetworkState {
        private final NetworkType type;

        NetworkState(NetworkType type) {
            this.type = type;
        }

        public NetworkType getType() {
            return type;
        }

        public boolean isConnected() {
            return type != NetworkType.NetworkTypeNone;
        }

        @Override
        public String toString() {
            return type.toString();
        }
    }

    /**
     * Told of every change of network. Each listener overrides the form it needs.
     */
    public interface NetworkChangeListener {
        /**
         * All three forms have empty defaults, so a listener overrides only the one it needs. Each
         * change still calls all three forms on every listener.
         */
        default void onNetworkChanged(NetworkType fromType, NetworkType toType) {
        }

        default void onNetworkChanged(ConnectionState oldState, ConnectionState newState) {
        }

        default void onNetworkChanged(NetworkState oldState, NetworkState newState) {
        }
    }

    /**
     * Also gets onNetworkStateChanged, which is called after the three NetworkChangeListener
     * forms.
     */
    public interface NetworkListener extends NetworkChangeListener {
        default void onNetworkStateChanged(NetworkState previousState, NetworkState newState) {
        }
    }

    private final Context context;
    /**
     * Copy-on-write, so the dispatch loop walks a snapshot and a listener that removes itself
     * during a callback causes no error.
     */
    private final CopyOnWriteArrayList<NetworkChangeListener> listeners = new CopyOnWriteArrayList<>();
    private NetworkType lastType;

    NetworkUtils(Context context) {
        this.context = context;
        // Seeded with the state at creation. If the instance is made on Wi-Fi and the first
        // broadcast also finds Wi-Fi, no listener is told.
        this.lastType = getNetworkType();
    }

    public static synchronized NetworkUtils getInstance() {
        if (instance == null) {
            instance = new NetworkUtils(AppState.getContext());
        }
        return instance;
    }

    public static synchronized BroadcastReceiver getConnectivityReceiver() {
        if (connectivityReceiver == null) {
            connectivityReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The intent's extras are ignored; the current state is read again from
                    // ConnectivityManager.
                    getInstance().onConnectivityChanged();
                }
            };
        }
        return connectivityReceiver;
    }

    public static IntentFilter getConnectivityIntentFilter() {
        return new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    /**
     * True while the "bypass_http_cache" preference is on: feed requests then skip the HTTP cache.
     */
    public static boolean shouldBypassCache() {
        // Read from the default shared preferences on each call, so a change takes effect on the
        // next request.
        return android.preference.PreferenceManager.getDefaultSharedPreferences(AppState.getContext()).getBoolean("bypass_http_cache", false);
    }

    public boolean isConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        // With no active network, info is null and the device counts as offline.
        return info != null && info.isConnected();
    }

    public NetworkType getNetworkType() {
        NetworkInfo info = getActiveNetworkInfo();
        // A network that exists but is still connecting counts as NetworkTypeNone.
        if (info == null || !info.isConnected()) {
            return NetworkType.NetworkTypeNone;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.NetworkTypeWifi;
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkType.NetworkTypeMobile;
            default:
                return NetworkType.NetworkTypeOther;
        }
    }

    /**
     * The network's name for logs, such as "WIFI" or "MOBILE", or "NONE" when offline.
     */
    public String getConnectionType() {
        NetworkInfo info = getActiveNetworkInfo();
        // The type name comes from NetworkInfo.getTypeName, so its text is the platform's.
        return info != null && info.isConnected() ? info.getTypeName() : "NONE";
    }

    public void addListener(NetworkChangeListener listener) {
        // Adding the same listener twice keeps one entry, so it gets one set of calls per change.
        listeners.addIfAbsent(listener);
    }

    public void addNetworkChangeListener(NetworkChangeListener listener) {
        addListener(listener);
    }

    public void registerListener(NetworkChangeListener listener) {
        addListener(listener);
    }

    public void removeListener(NetworkChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Tells the listeners when the kind of network differs from the one last seen.
     */
    void onConnectivityChanged() {
        NetworkType oldType;
        NetworkType newType = getNetworkType();
        // The lock only swaps lastType, so each of two overlapping broadcasts compares with the
        // type the other stored.
        synchronized (this) {
            oldType = lastType;
            lastType = newType;
        }
        // Only a change of kind is reported. Moving from one Wi-Fi network to another is Wifi to
        // Wifi, so nobody is told.
        if (oldType == newType) {
            return;
        }
        Logger.info(TAG, LogCategory.NETWORK, "Network changed from " + oldType + " to " + newType);
        NetworkState oldState = new NetworkState(oldType);
        NetworkState newState = new NetworkState(newType);
        // Mobile to Wifi gives CONNECTED to CONNECTED here, and that form is still delivered.
        ConnectionState oldConnection = oldState.isConnected() ? ConnectionState.CONNECTED : ConnectionState.DISCONNECTED;
        ConnectionState newConnection = newState.isConnected() ? ConnectionState.CONNECTED : ConnectionState.DISCONNECTED;
        // For each listener the order is: the type form, the connection form, the state form, then
        // onNetworkStateChanged for a NetworkListener.
        for (NetworkChangeListener listener : listeners) {
            listener.onNetworkChanged(oldType, newType);
            listener.onNetworkChanged(oldConnection, newConnection);
            listener.onNetworkChanged(oldState, newState);
            if (listener instanceof NetworkListener) {
                ((NetworkListener) listener).onNetworkStateChanged(oldState, newState);
            }
        }
    }

    private NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated like having no active network, that is,
        // offline.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
