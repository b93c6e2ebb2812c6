package wp.wattpad.util.storage;

import android.content.Context;
import android.widget.Toast;

import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wpbeta.R;

/**
 * The app's storage: told when a write failed because the device is full, it tells the user.
 */
public class StorageManager {
    private static final String TAG = "StorageManager";
    private final Context context;

    public StorageManager(Context context) {
        this.context = context;
    }

    /**
     * May be called from any thread; the message is shown on the UI thread.
     */
    public void onStorageFull() {
        Logger.warn(TAG, LogCategory.OTHER, "The device storage is full");
        ThreadUtils.runOnUiThread(() -> Toast.makeText(context, R.string.storage_full, Toast.LENGTH_LONG).show());
    }
}
