package wp.wattpad.share;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Whether Google sharing can be offered: it needs working Google Play services.
 */
public class GooglePlusSupport {
    private final Context context;

    public GooglePlusSupport(Context context) {
        this.context = context;
    }

    public boolean isSupported() {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }
}
