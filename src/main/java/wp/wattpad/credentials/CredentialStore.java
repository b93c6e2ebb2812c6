package wp.wattpad.credentials;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Where saved sign-in credentials live: the device's credential store, available only with Google
 * Play services.
 */
public class CredentialStore {
    private final Context context;

    public CredentialStore(Context context) {
        this.context = context;
    }

    public boolean isAvailable() {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }
}
