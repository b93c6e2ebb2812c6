package wp.wattpad.util;

import java.util.UUID;

/**
 * A random id made on first use and kept for the life of the installation.
 */
public class DeviceId implements UuidProvider {
    private static final String KEY = "device_id";
    private final PreferenceStore preferences;

    public DeviceId(PreferenceStore preferences) {
        this.preferences = preferences;
    }

    public synchronized String getDeviceId() {
        String id = preferences.getString(PreferenceStore.Scope.LIFETIME, KEY, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.putString(PreferenceStore.Scope.LIFETIME, KEY, id);
        }
        return id;
    }

    @Override
    public String getUuid() {
        return getDeviceId();
    }
}
