package com.comscore.utils.id;

import android.content.Context;

import com.comscore.Core;
import com.comscore.EventInfo;
import com.comscore.PublisherConfiguration;
import com.comscore.android.id.CrossPublisherId;
import com.comscore.android.id.DeviceId;
import com.comscore.android.id.IdHelperAndroid;
import com.comscore.applications.EventType;
import com.comscore.utils.Storage;
import com.comscore.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Generates and exposes the application ids.
 */
public class IdHelper {

    /**
     * Flag to detect for the first time run of the app.
     */
    private boolean firstRun = true;
    /**
     * Used to store the unique device id passed by the app through api.
     */
    private String crossPublisherId;
    /**
     * Flag to specify if crossPublisherId has changed or not.
     */
    private boolean idChanged = false;
    /**
     * Md5 raw values of crossPublisherId
     */
    private String md5CrossPublisherId;
    /**
     * Application context.
     */
    private Context context;
    /**
     * Stores the dynamic ids now managed by {@link Storage}.
     */
    private Storage idStorage;
    /**
     * Core library instance.
     */
    private Core core;

    /**
     * Constructor of IdHelper class.
     *
     * @param context   Application context.
     * @param storage   {@link Storage} instance to manage persisted dynamic ids.
     * @param core      {@link Core} library instanc.
     */
    public IdHelper(Context context, Storage storage, Core core) {
        this.context = context;
        this.idStorage = storage;
        this.core = core;
    }

    /**
     * Get the AdvertisingId (default GAID for Android) set by the Application.
     */
    public void generateCrossPublisherUniqueId() {
        // Each call reads the advertising id afresh and compares it with the state held in memory
        // or in storage.
        CrossPublisherId adId = IdHelperAndroid.getAdvertisingDeviceId(context);
        String currentAId = adId.crossPublisherId;
        boolean alwaysSend = adId.alwaysSend;

        // A null id clears only the in-memory values. Storage and firstRun are left as they are,
        // so a later call reloads from storage.
        if (currentAId == null) {
            md5CrossPublisherId = null;
            crossPublisherId = null;
            return;
        }

        // In-memory null means nothing has been loaded into this instance yet. Persisted empty
        // strings count as absent.
        if (crossPublisherId == null) {
            md5CrossPublisherId = idStorage.get("md5RawCrossPublisherId");
            crossPublisherId = idStorage.get("crossPublisherId");
            if (md5CrossPublisherId != null && md5CrossPublisherId.isEmpty()) {
                md5CrossPublisherId = null;
            }
            if (crossPublisherId != null && crossPublisherId.isEmpty()) {
                crossPublisherId = null;
            }
        }

        try {
            // Nothing is persisted, so the current id is stored without flagging a change. "none"
            // is stored literally and the MD5 entry is removed, keeping the two keys consistent.
            if (crossPublisherId == null) {
                // First run after install or app upgrade
                if (currentAId.equals("none")) {
                    md5CrossPublisherId = null;
                    crossPublisherId = "none";
                } else {
                    md5CrossPublisherId = Utils.md5(currentAId);
                    crossPublisherId = Utils.encrypt(currentAId);
                }
                idStorage.set("crossPublisherId", crossPublisherId);
                if (md5CrossPublisherId != null) {
                    idStorage.set("md5RawCrossPublisherId", md5CrossPublisherId);
                } else {
                    idStorage.remove("md5RawCrossPublisherId");
                }
            } else {
                // Skip if no changes have occured
                if (currentAId.equals("none") && crossPublisherId.equals("none")) {
                    firstRun = false;
                    return;
                } else if (!firstRun && crossPublisherId.equals("none")) {
                    firstRun = false;
                    return;
                }

                String md5Tmp = null;
                // The stored id is encrypted, so equality is tested on the MD5 of the raw id.
                // "none" has no MD5 and skips this test.
                if (!currentAId.equals("none")) {
                    md5Tmp = Utils.md5(currentAId);
                    // Application set same ID twice
                    if (md5Tmp.equals(md5CrossPublisherId)) {
                        firstRun = false;
                        return;
                    }
                }

                // With alwaysSend the new value replaces the old one and idChanged is left
                // untouched.
                if (alwaysSend) {
                    // Advertising Id has changed from last time; store it without flagging a change
                    if (currentAId.equals("none")) {
                        md5CrossPublisherId = null;
                        crossPublisherId = "none";
                    } else {
                        md5CrossPublisherId = md5Tmp;
                        crossPublisherId = Utils.encrypt(currentAId);
                    }

                    // Persist
                    idStorage.set("crossPublisherId", crossPublisherId);
                    if (md5CrossPublisherId != null) {
                        idStorage.set("md5RawCrossPublisherId", md5CrossPublisherId);
                    } else {
                        idStorage.remove("md5RawCrossPublisherId");
                    }

                } else {

                    // Advertising Id has changed. Notify library a new event
                    // needs to be flagged as Vv
                    idChanged = true;

                    // Flag the 1st ping as Vv
                    if (firstRun && !currentAId.equals("none")) {
                        md5CrossPublisherId = Utils.md5(currentAId);
                        crossPublisherId = Utils.encrypt(currentAId);
                    } else {
                        md5CrossPublisherId = null;
                        crossPublisherId = "none";
                    }

                    // Persist
                    idStorage.set("crossPublisherId", crossPublisherId);
                    if (md5CrossPublisherId != null) {
                        idStorage.set("md5RawCrossPublisherId", md5CrossPublisherId);
                    } else {
                        idStorage.remove("md5RawCrossPublisherId");
                    }

                }
            }
        } catch (Exception e) {
            md5CrossPublisherId = null;
            crossPublisherId = null;
        }

        // Every path except the null-id return ends with firstRun false, so later calls take the
        // non-first-run checks.
        firstRun = false;
    }

    /**
     * Returns the AdvertisingId (default GAID for Android) set by the Application.
     *
     * @return The AdvertisingId (default GAID for Android) set by the Application.
     */
    public String getCrossPublisherId() {
        return crossPublisherId;
    }

    /**
     * Returns the MD5 version of the AdvertisingId (default GAID for Android) set by the
     * Application.
     *
     * @return The MD5 version of the AdvertisingId (default GAID for Android) set by the
     * Application.
     */
    public String getMD5AdvertisingId() {
        return md5CrossPublisherId;
    }

    /**
     * Checks if AdvertisingId (default GAID for Android) has changed. If so (meaning it was not
     * tagged Vo) then a Vv event is generated.
     *
     * @return True if AdvertisingId has changed, false otherwise.
     */
    public boolean isIdChanged() {
        return idChanged;
    }

    /**
     * Returns source of the AdvertisingId.
     *
     * @param context Application context
     * @return Source of the AdvertisingId.
     */
    public static String getCurrentCrossPublisherIdSourceValue(Context context) {
        return Integer.toString(IdHelperAndroid.getAdvertisingDeviceId(context).source);
    }

    /**
     * Returns source of the PublisherSpecificUniqueId
     *
     * @param context Application context
     * @return Source of the PublisherSpecificUniqueId.
     */
    public static String getCurrentPublisherSpecificUniqueIdSourceValue(Context context) {
        return Integer.toString(IdHelperAndroid.getDeviceId(context).getSource());
    }

    /**
     * Method the build the publisher unique device id using publisher secret and device id
     *
     * @param config The publisher configuration
     *
     * @param context The context of the application
     *
     * @return publisher unique device id String representation
     */
    public static String generatePublisherUniqueId(PublisherConfiguration config, Context context) {
        // A null context or device id gives null rather than a partial id.
        if (context == null) {
            return null;
        }
        DeviceId dId = IdHelperAndroid.getDeviceId(context);
        if (dId == null) {
            return null;
        }
        String deviceId = dId.getId();
        String suffix = "-cs" + dId.getSuffix();
        String publisher_secret = config.getPublisherSecret();
        // The secret is appended to the raw device id before hashing. A null secret concatenates
        // as the text "null".
        String concat = deviceId + publisher_secret;
        String hashed_concat = Utils.md5(concat);
        // The result is the hash, then "-cs", then the suffix; a suffix of 2 gives "<hash>-cs2".
        return (hashed_concat + suffix);
    }

    /**
     * Verifies if the deviceId has already been stored in the cs_c12 null fallback method. Also verifies
     * if the already stored device_id was updated to then store the updated value and generate a Vv
     *
     * @param config The publisher configuration
     * @param properties {@link C12PropertyHelper}
     *
     */
    public void validatePublisherUniqueId(PublisherConfiguration config, C12PropertyHelper properties) {

        String publisher_id = config.getPublisherId();
        String device_id = config.getPublisherUniqueDeviceId();

        // Never stored that id before
        if (!properties.contains(publisher_id)) {
            properties.addC12(publisher_id, device_id);
        } else {

            String storedValue = properties.getC12(publisher_id);

            // Check if the id has been updated since the last time
            if (!device_id.equals(storedValue)) {
                Map<String, String> vvLabels = new HashMap<String, String>();
                vvLabels.put("cs_c12u", storedValue);

                // Notify the core with the previously stored value
                EventInfo eventInfo = new EventInfo(vvLabels);
                core.notify(EventType.AGGREGATE, eventInfo, true);

            	properties.addC12(publisher_id, device_id);
            }

            // Value never changed
            else {
                return;
            }

        }
    }
}
