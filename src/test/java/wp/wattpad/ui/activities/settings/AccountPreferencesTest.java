package wp.wattpad.ui.activities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.preference.CheckBoxPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import wp.wattpad.AppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.util.account.ConnectedServicesManager;

/**
 * Job 6: a connected Facebook account shows in the account settings; unchecking it disconnects it
 * on the server and on the device.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountPreferencesTest extends WebApiTest {
    @Test
    public void uncheckingFacebookDisconnectsIt() throws Exception {
        assertTrue(AppState.getAppComponent().authenticationManager().loginWithPassword("reader1", "secret-pass"));
        ConnectedServicesManager services = AppState.getAppComponent().connectedServicesManager();
        boolean[] connected = new boolean[1];
        services.connectFacebookAccount("Reader One", "token-of-the-sign-in-stand-in", new ConnectedServicesManager.ConnectListener() {
            @Override
            public void onSuccess() {
                connected[0] = true;
            }

            @Override
            public void onError(String errorMessage) {
            }
        });
        await(() -> connected[0]);

        AccountPreferencesActivity activity = Robolectric.buildActivity(AccountPreferencesActivity.class).setup().get();
        AccountPreferencesActivity.AccountPreferencesFragment fragment = (AccountPreferencesActivity.AccountPreferencesFragment)
                activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        CheckBoxPreference facebook = fragment.findPreference("account_facebook");
        assertTrue(facebook.isChecked());
        assertEquals("Reader One", facebook.getSummary());

        facebook.performClick();
        await(() -> !services.isFacebookConnected() && facebook.isEnabled());
        assertFalse(facebook.isChecked());
        assertFalse(webApi.userConnectedServices("reader1").get("facebook").getAsBoolean());
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
