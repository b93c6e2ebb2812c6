package wp.wattpad;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host that the start command and the tests run the app on has Google Play services
 * (robolectric.properties names this shadow), as a phone with the store has. Robolectric's own
 * play-services shadows are not served for its 4.18 line, and the older ones do not load in it.
 */
@Implements(GoogleApiAvailability.class)
public class ShadowGoogleApiAvailability {

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
