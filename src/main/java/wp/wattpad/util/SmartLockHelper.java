package wp.wattpad.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.HintRequest;

import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

/**
 * Offers the user the email addresses saved on the device (a sign-in hint) and hands the one
 * picked to the listener.
 */
public class SmartLockHelper {
    private static final String TAG = "SmartLockHelper";
    private static final int RC_HINT = 2003;

    public interface HintListener {
        void onHintSelected(Credential credential);
    }

    private final Activity activity;
    private final HintListener listener;

    public SmartLockHelper(Activity activity, HintListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void requestHint() {
        HintRequest request = new HintRequest.Builder().setEmailAddressIdentifierSupported(true).build();
        PendingIntent intent = Credentials.getClient(activity).getHintPickerIntent(request);
        try {
            activity.startIntentSenderForResult(intent.getIntentSender(), RC_HINT, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            Logger.warn(TAG, "requestHint", LogCategory.OTHER, "Could not show the hint picker: " + e.getMessage());
        }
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
