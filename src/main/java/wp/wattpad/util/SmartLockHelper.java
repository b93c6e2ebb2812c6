package wp.wattpad.util;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Offers the user the email addresses saved on the device (a sign-in hint) and hands the one
 * picked to the listener.
 */
public class SmartLockHelper {
    static final String TAG = "SmartLockHelper";
    private static final int RC_HINT = 2133;

    public interface HintListener {
        void onHintSelected(Credential credential);
    }

    final Activity activity;
    private final HintListener listener;
    GoogleApiClient client;

    public SmartLockHelper(Activity activity, HintListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Connects to the credentials service; the picker opens once the connection is up.
     */
    public void requestHint() {
        client = new GoogleApiClient.Builder(activity).addApi(Auth.CREDENTIALS_API).build();
        client.registerConnectionCallbacks(new HintsConnectionCallbacks(this));
        client.connect();
    }

    /**
     * Returns true when the result was the hint picker's.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_HINT) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK && data != null) {
            Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
            if (credential != null) {
                listener.onHintSelected(credential);
            }
        }
        return true;
    }
}
