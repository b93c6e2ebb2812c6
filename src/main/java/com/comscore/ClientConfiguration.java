package com.comscore;

import android.content.Context;

import com.comscore.android.task.TaskExecutor;
import com.comscore.utils.Constants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * ClientConfiguration defines the global settings of the SDK.
 */
public class ClientConfiguration {

    /**
     * Persistent labels, copied from the builder so later builder changes do not reach this
     * configuration. Synchronized, as queued setters write it while callers read it.
     */
    final Map<String, String> w;
    /**
     * Start labels, copied the same way; getStartLabels hands out further copies.
     */
    final HashMap<String, String> x;
    /**
     * Static, so one context is shared by every configuration instance once a(Context) sets it.
     */
    protected static Context a;
    private ArrayList<ConfigurationListener> z;

    String h;
    String i;
    int q;
    int m;
    int n;
    int l;
    int p;
    int o;
    /**
     * Lock for the listener list only; the persistent label map locks on itself.
     */
    private Object A = new Object();
    String[] g;
    String c;
    int e;
    String d;
    int f;
    int k;
    int j;
    boolean b;
    String v;
    boolean s;
    boolean r;
    boolean t;
    boolean u;
    TaskExecutor y;

    /**
     * Builder fields use different letters than these, e.g. builder.b fills c; keep both mappings
     * in step. The label-order array g is shared, not copied.
     */
    protected ClientConfiguration(Builder builder) {
        b = builder.a;
        c = builder.b;
        d = builder.c;
        e = builder.d;
        f = builder.e;
        w = Collections.synchronizedMap(new HashMap<String, String>(builder.f));
        x = new HashMap<String, String>(builder.g);
        g = builder.h;
        h = builder.i;
        i = builder.j;
        j = builder.k;
        k = builder.l;
        l = builder.m;
        m = builder.n;
        n = builder.o;
        o = builder.p;
        p = builder.q;
        q = builder.r;
        r = builder.s;
        s = builder.t;
        t = builder.u;
        u = builder.v;
        z = new ArrayList<ConfigurationListener>();
        v = builder.w;
    }

    static void a(Context ctx){
        a = ctx;
    }

    String a(){
        return v;
    }

    /**
     * Listeners run while holding the lock, so a slow listener blocks add and remove calls from
     * other threads. The index loop rereads size, so a listener added during the pass is also
     * called.
     */
    protected void a(int changeId) {
        synchronized (A) {
            for (int i = 0; i < z.size(); i++) {
                z.get(i).onConfigurationChanged(changeId);
            }
        }
    }

    void a(TaskExecutor te) {
        this.y = te;
    }

    /**
     * Adds a new configuration listener to assert when any configuration changes
     *
     * @param listener configuration listener
     */
    public void addListener(ConfigurationListener listener) {
        synchronized (A) {
            z.add(listener);
        }
    }

    /**
     * Indicates if there is a persistent label associated with the key received
     *
     * @param key persistent label key
     */
    public boolean containsPersistentLabel(String key) {
        return w.containsKey(key);
    }

    /**
     * Application name
     *
     * @return Application name
     */
    public String getApplicationName() {
        return h;
    }

    /**
     * Application version
     *
     * @return Application version
     */
    public String getApplicationVersion() {
        return i;
    }

    /**
     * Cache flushing interval
     *
     * @return Cache Flushing Interval
     */
    public int getCacheFlushingInterval() {
        return q;
    }

    /**
     * Maximum of batch files
     *
     * @return maximum of batch files
     */
    public int getCacheMaxBatchFiles() {
        return m;
    }

    /**
     * Maximum number of batch files to send at once
     *
     * @return maximum number of flushes in a row
     */
    public int getCacheMaxFlushesInARow() {
        return n;
    }

    /**
     * Maximum measurements to store in an individual batch
     *
     * @return maximum measurements
     */
    public int getCacheMaxMeasurements() {
        return l;
    }

    /**
     * Cache Measurement Expiry
     *
     * @return cache measurement expiry
     */
    public int getCacheMeasurementExpiry() {
        return p;
    }

    /**
     * Minutes before retrying transmission of failed batches.
     *
     * @return minutes to retry
     */
    public int getCacheMinutesToRetry() {
        return o;
    }

    /**
     * An array holding default order of labels when generating measurement queries
     *
     * @return An array of strings that will be used to sort the Labels list
     */
    public String[] getLabelOrder() {
        return g;
    }

    /**
     * URL of the endpoint to which live transmission should be sent
     *
     * @return URL of the endpoint to which live transmission should be sent
     */
    public String getLiveEndpointUrl() {
        return c;
    }

    /**
     * Defines how live data should be transmitted
     *
     * @return live transmission mode
     */
    public int getLiveTransmissionMode() {
        return e;
    }

    /**
     * Defines how data should be stored into the offline cache
     *
     * @return offline cache mode
     */
    public int getOfflineCacheMode() {
        return f;
    }

    /**
     * URL of the endpoint to which data stored offline cache should be sent
     *
     * @return offline cache endpoint
     */
    public String getOfflineFlushEndpointUrl() {
        return d;
    }

    /**
     * Gets persistent label value for the given label key
     *
     * @param key persistent label key
     * @return persistent label value
     */
    public String getPersistentLabel(String key) {
        return w.get(key);
    }

    /**
     * Gets a copy of all persistent labels stored
     *
     * @return label map
     */
    public Map<String, String> getPersistentLabels() {
        synchronized (w) {
            return new HashMap<String, String>(w);
        }
    }

    public Map<String, String> getStartLabels() {
        return new HashMap<String, String>(x);
    }

    /**
     * Usage properties auto update interval
     *
     * @return Usage properties auto update interval
     */
    public int getUsagePropertiesAutoUpdateInterval() {
        return k;
    }

    /**
     * Defines if usage properties should be automatically updated
     *
     * @return usage properties auto update mode
     */
    public int getUsagePropertiesAutoUpdateMode() {
        return j;
    }

    /**
     * Http redirect caching.
     * @return boolean
     */
    public boolean isHttpRedirectCaching() {
        return t;
    }

    /**
     * Indicates if keep alive is enabled
     * @return boolean
     */
    public boolean isKeepAliveEnabled() {
        return r;
    }

    /**
     * It returns if secure transmission is enabled
     * @return boolean
     */
    public boolean isSecureTransmission() {
        return s;
    }

    /**
     * Indicates whether UncaughtExceptionTracking is enabled or not
     *
     * @return if uncaught exception tracking is enabled
     */
    public boolean isUncaughtExceptionTracking() {
        return this.u;
    }

    /**
     * Indicates whether VCE has or not been enabled for this configuration
     *
     * @return if VCE is enabled
     */
    public boolean isVce() {
        return b;
    }

    /**
     * Removes all persistent labels
     */
    public void removeAllPersistentLabels() {
        // Without an executor the clear happens on the caller thread; otherwise it is queued and
        // may finish after this returns.
        if(y == null){
            w.clear();
            return;
        }
        y.execute(new Runnable() {
            @Override
            public void run() {
                w.clear();
            }
        });
    }

    /**
     * Removes a listener from the listener list
     * @param listener configuration listener
     */
    public boolean removeListener(ConfigurationListener listener){
        synchronized (A){
            return z.remove(listener);
        }
    }

    /**
     * Removes a persistent label
     *
     * @param key persistent label key
     */
    public void removePersistentLabel(final String key) {

        // A null key is ignored silently.
        if (key == null) {
            return;
        }

        if (y == null) {
            w.remove(key);
            return;
        }
        y.execute(new Runnable() {
            @Override
            public void run() {
                w.remove(key);
            }
        });

    }

    /**
     * Sets a persistent label. Can be used to override existing persistent labels or to add
     * new ones. Runs in background unless no task executor is set, in which case it runs in
     * the caller thread.
     *
     * @param key   persistent label key
     * @param value persistent label value
     */
    public void setPersistentLabel(String key, String value) {
        if (key == null) {
            return;
        }
        // Runs asynchronously exactly when an executor has been set.
        setPersistentLabel(key, value, y != null);
        // Listeners are notified with 20300 straight away; if the write was queued it may not have
        // been applied yet.
        a(20300);
    }

    /**
     * Sets a persistent label. Can be used to override existing persistent labels or to add
     * new ones.
     *
     * @param key   persistent label key
     * @param value persistent label value
     * @param async opt to set label asynchronously
     */
    public void setPersistentLabel(final String key, final String value, boolean async) {
        // A null value removes the key instead of storing null.
        if(!async || y == null){
            if (value == null) {
                w.remove(key);
            } else {
                w.put(key, value);
            }
        } else {
            // Queued on the executor set through a(TaskExecutor); with none it runs above instead.
            y.execute(new Runnable() {
                @Override
                public void run() {
                    if (value == null) {
                        w.remove(key);
                    } else {
                        w.put(key, value);
                    }
                }
            });
        }

    }

    /**
     * Bulk sets specified persistent labels. Can be used to override existing persistent labels
     * or to add new ones.
     * Note: Calling this method runs a single task rather than one per label as multiple calls to
     * {@link ClientConfiguration#setPersistentLabel(String, String)} would.
     *
     * @param labels Map containing key, value pairs that for persistent labels
     */
    public void setPersistentLabels(final Map<String, String> labels) {
        // Null or empty input returns without notifying listeners.
        if (labels == null || labels.size() == 0) {
            return;
        }
        Runnable command = new Runnable() {
            @Override
            public void run() {
                // The caller's map is read when the task runs, not copied first, so changes made
                // before then are seen.
                Set<Map.Entry<String, String>> entries = labels.entrySet();
                for (Map.Entry<String, String> entry : entries) {
                    // Each entry is written synchronously inside this single task; null values
                    // remove their keys.
                    setPersistentLabel(entry.getKey(), entry.getValue(), false);
                }
                // One notification covers the whole batch.
                a(20300);
            }
        };
        if(y == null){
            command.run();
        } else {
            y.execute(command);
        }

    }

    public static abstract class Builder {

        String i;
        String j;
        int r = 0;
        int n = 100;
        int o = 10;
        int m = 2000;
        int q = 31;
        int p = 30;
        String[] h = Constants.LABELS_ORDER;
        String b;
        int d = 20001;
        String c;
        int e = 20101;
        final HashMap<String, String> f = new HashMap<String, String>();
        final HashMap<String, String> g = new HashMap<String, String>();
        int l = 60;
        int k = 20500;
        boolean a = true;
        String w;
        boolean s = true;
        boolean t = false;
        boolean u = true;
        boolean v = false;

        protected Builder() {}

        /**
         * Copies a configuration back into builder form; labels come through the getters, which
         * return fresh maps.
         */
        protected Builder(ClientConfiguration config){
            this();
            b = config.c;
            c = config.d;
            i = config.h;
            j = config.i;
            w = config.v;
            d = config.e;
            e = config.f;
            k = config.j;
            l = config.k;
            m = config.l;
            n = config.m;
            o = config.n;
            p = config.o;
            q = config.p;
            r = config.q;
            a = config.b;
            s = config.r;
            t = config.s;
            u = config.t;
            v = config.u;
            h = config.g;
            f.putAll(config.getPersistentLabels());
            g.putAll(config.getStartLabels());
        }

        void a(String vendorId){
            this.w = vendorId;
        }

        void b(String liveEndpointUrl){

            // A null URL leaves the current endpoint unchanged.
            if (liveEndpointUrl == null) {
                return;
            }

            int pos = liveEndpointUrl.indexOf('?');
            if (pos >= 0){
                // A URL that ends in '?' has no parameters and is kept as is.
                if (pos < liveEndpointUrl.length()-1) {
                    /* add persistent labels from the query string of the endpoint url */
                    String[] params = liveEndpointUrl.substring(pos + 1).split("&");
                    for (String param : params) {
                        String[] kv = param.split("=");
                        // Values are stored as written, without URL decoding; a parameter like
                        // "a=b=c" has three parts and is dropped.
                        if (kv.length == 2) {
                            f.put(kv[0], kv[1]);
                        } else if (kv.length == 1) {
                            // A bare token is stored under "name", and later ones overwrite
                            // earlier ones. "a=" also lands here because split drops trailing
                            // empty parts.
                            f.put("name", kv[0]);
                        }
                    }
                    // The '?' is kept so parameters can be appended to the stored URL.
                    liveEndpointUrl = liveEndpointUrl.substring(0, pos + 1);
                }
            } else {
                liveEndpointUrl += "?";
            }

            this.b = liveEndpointUrl;
        }
    }
}
