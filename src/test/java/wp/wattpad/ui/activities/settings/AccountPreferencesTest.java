/*
 * Drives the account settings screen under Robolectric against the test web API and checks each
 * change on both ends: the preference or dialog on the device, and the user record or connected
 * services the server then reports. Each test logs in first, builds the activity, takes the
 * settings fragment from android.R.id.content and acts on preferences by key, either by clicking
 * them or by calling their change listener with a new value. Server work finishes on other
 * threads, so results are read through await, which polls a condition while running the main
 * looper so callbacks posted there can complete. Facebook profile lookups go through a Robolectric
 * shadow of GraphRequest that answers at once.
 */
package wp.wattpad.ui.activities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.preference.CheckBoxPreference;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphResponse;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import wp.wattpad.AppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.create.ui.dialogs.BirthdateDialog;
import wp.wattpad.create.ui.dialogs.ChangePasswordDialog;
import wp.wattpad.create.ui.dialogs.ChangeUsernameDialog;
import wp.wattpad.util.PreferenceStore;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.account.AccountManager;
import wp.wattpad.util.account.ConnectedServicesManager;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.network.connection.interceptors.ApiAddressInterceptor;
import wp.wattpad.util.social.FacebookHelper;
import wp.wpbeta.R;

/**
 * Checking Facebook in the account settings connects it under the Facebook user's name;
 * unchecking it disconnects it on the server and on the device. Profile edits, an avatar picked from the gallery, a birthdate
 * and Twitter reach the server. A new password and a new username set there reach the
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountPreferencesTest extends WebApiTest {
    /** Facebook's Graph API as the app asks it: the profile ("me") of the user a token belongs to. */
    @Implements(GraphRequest.class)
    public static class StandInFacebookGraph {
        /**
         * Robolectric injects the GraphRequest being shadowed here, so the method below reads that
         * request's token and callback.
         */
        @RealObject
        private GraphRequest request;

        @Implementation
        protected GraphRequestAsyncTask executeAsync() throws JSONException {
            // Only the token fb-token-reader1 gets a profile, with id fb-reader1 and name Reader
            // One; any other token gets an empty JSON object.
            JSONObject me = "fb-token-reader1".equals(request.getAccessToken().getToken())
                    ? new JSONObject().put("id", "fb-reader1").put("name", "Reader One") : new JSONObject();
            // The callback runs synchronously on the calling thread. It gets a GraphResponse built
            // by reflection from the request, with no connection and with the profile given both
            // as raw text and as parsed JSON.
            request.getCallback().onCompleted(ReflectionHelpers.callConstructor(GraphResponse.class,
                    ClassParameter.from(GraphRequest.class, request), ClassParameter.from(HttpURLConnection.class, null),
                    ClassParameter.from(String.class, me.toString()), ClassParameter.from(JSONObject.class, me)));
            // No task is returned; the response has already been delivered above.
            return null;
        }
    }

    @Test
    @Config(shadows = StandInFacebookGraph.class)
    public void checkingFacebookConnectsItAndUncheckingDisconnectsIt() throws Exception {
        assertTrue(AppState.getAppComponent().authenticationManager().loginWithPassword("reader1", "secret-pass"));
        ConnectedServicesManager services = AppState.getAppComponent().connectedServicesManager();
        // The current token belongs to Facebook user fb-reader1 and holds every permission in
        // FacebookHelper.allPermissions. Its token string is the one the shadow answers with a
        // profile.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token-reader1", FacebookSdk.getApplicationId(), "fb-reader1",
                FacebookHelper.allPermissions, null, null, null, null, null, null));
        AccountPreferencesActivity activity = Robolectric.buildActivity(AccountPreferencesActivity.class).setup().get();
        // The settings fragment is the one in the content view, and the preferences are found on
        // it by key.
        AccountPreferencesActivity.AccountPreferencesFragment fragment = (AccountPreferencesActivity.AccountPreferencesFragment)
                activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        CheckBoxPreference facebook = fragment.findPreference("account_facebook");
        // The box starts unchecked because logging in alone does not connect Facebook.
        assertFalse(facebook.isChecked());

        facebook.performClick();
        // Both conditions must hold, so a box that is checked but still disabled does not end the
        // wait.
        await(() -> facebook.isChecked() && facebook.isEnabled());
        // The summary is the name from the Graph profile, Reader One.
        assertEquals("Reader One", facebook.getSummary());
        // webApi, from WebApiTest, reports the server's record of the user's connected services.
        assertTrue(webApi.userConnectedServices("reader1").get("facebook").getAsBoolean());

        facebook.performClick();
        // This wait is on the connected-services manager, so the device has cleared its Facebook
        // state before the box is checked.
        await(() -> !services.isFacebookConnected() && facebook.isEnabled());
        assertFalse(facebook.isChecked());
        assertFalse(webApi.userConnectedServices("reader1").get("facebook").getAsBoolean());
    }

    @Test
    public void aGoogleConnectTheServerDoesNotConfirmIsAnError() throws Exception {
        assertTrue(AppState.getAppComponent().authenticationManager().loginWithPassword("reader1", "secret-pass"));
        // A one-slot array lets the anonymous listener record its outcome, because an inner class
        // can capture only effectively final locals.
        String[] outcome = new String[1];
        AppState.getAppComponent().connectedServicesManager().connectGoogleAccount("reader1@example.com", "unknown-google-token",
                new ConnectedServicesManager.ConnectListener() {
                    public void onSuccess() { outcome[0] = "success"; }
                    public void onError(String errorMessage) { outcome[0] = "error"; }
                });
        // The connect reports back asynchronously, so the wait lasts until either callback has
        // written the slot.
        await(() -> outcome[0] != null);
        assertEquals("error", outcome[0]);
        // The session flag for a connected Google account must stay false; the default false also
        // covers a key that was never written.
        assertFalse(AppState.getAppComponent().preferenceStore().getBoolean(PreferenceStore.Type.SESSION, "cam_has_connected_google_account", false));
    }

    @Test
    public void profileEditsAndTwitterReachTheServer() throws Exception {
        assertTrue(AppState.getAppComponent().authenticationManager().loginWithPassword("reader1", "secret-pass"));
        PreferenceStore store = AppState.getAppComponent().preferenceStore();
        // Twitter credentials and a username are put in the session before the screen opens, so
        // checking the Twitter box below connects with them.
        store.putString(PreferenceStore.Type.SESSION, "twitter_token", "access-1");
        store.putString(PreferenceStore.Type.SESSION, "twitter_token_secret", "secret-1");
        store.putString(PreferenceStore.Type.SESSION, "twitter_username", "readerone");
        AccountPreferencesActivity activity = Robolectric.buildActivity(AccountPreferencesActivity.class).setup().get();
        AccountPreferencesActivity.AccountPreferencesFragment fragment = (AccountPreferencesActivity.AccountPreferencesFragment)
                activity.getSupportFragmentManager().findFragmentById(android.R.id.content);

        // callChangeListener hands the new value straight to the preference's listener, which
        // sends it to the server without an edit dialog being opened.
        fragment.findPreference("account_description").callChangeListener("I read at night.");
        fragment.findPreference("account_website").callChangeListener("https://reader.example");
        fragment.findPreference("account_location").callChangeListener("Lisbon");
        File image = File.createTempFile("avatar", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A 64 by 64 PNG is written to a temp file as the avatar to upload. PNG is lossless,
            // so the quality argument of 100 has no effect.
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery.example";
        gallery.activityInfo.name = "gallery.example.Pick";
        // Registers a gallery activity for the image-picking GET_CONTENT intent, so Robolectric's
        // package manager can resolve that intent when the avatar preference asks for a picker.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*"), gallery);
        fragment.findPreference("account_avatar").performClick();
        // The picker is started for a result, and its intent is reused below so the result is
        // matched to the request that opened it.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Returns RESULT_OK with the temp file's URI, as a gallery would after a pick.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // Waits until the server's avatar URL contains useravatar and its location is Lisbon. The
        // description and website are then read from one fresh copy of the user.
        await(() -> user().optString("avatar").contains("useravatar") && "Lisbon".equals(user().optString("location")));
        JSONObject user = user();
        assertEquals("I read at night.", user.getString("description"));
        assertEquals("https://reader.example", user.getString("website"));

        CheckBoxPreference twitter = fragment.findPreference("account_twitter");
        twitter.performClick();
        await(() -> twitter.isChecked() && twitter.isEnabled());
        // The summary is the stored Twitter username with @ in front, so readerone becomes
        // @readerone.
        assertEquals("@readerone", twitter.getSummary());
        // The server records the Twitter username as twitterId.
        assertEquals("readerone", webApi.userConnectedServices("reader1").get("twitterId").getAsString());
        twitter.performClick();
        await(() -> !twitter.isChecked() && twitter.isEnabled());
        assertFalse(webApi.userConnectedServices("reader1").get("twitter").getAsBoolean());
        // Disconnecting clears both the server's twitter flag and the device's connected state.
        assertFalse(AppState.getAppComponent().connectedServicesManager().isTwitterConnected());
    }

    @Test
    public void aBirthdatePickedInTheDialogReachesTheServer() throws Exception {
        assertTrue(AppState.getAppComponent().authenticationManager().loginWithPassword("reader1", "secret-pass"));
        AccountPreferencesActivity activity = Robolectric.buildActivity(AccountPreferencesActivity.class).setup().get();
        AccountPreferencesActivity.AccountPreferencesFragment fragment = (AccountPreferencesActivity.AccountPreferencesFragment)
                activity.getSupportFragmentManager().findFragmentById(android.R.id.content);

        fragment.findPreference("account_birthdate").performClick();
        // Idling the main looper lets the dialog fragment commit, so the tag lookup below finds
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        BirthdateDialog dialog = (BirthdateDialog) fragment.getFragmentManager().findFragmentByTag(BirthdateDialog.TAG);
        MaterialDialog picker = (MaterialDialog) dialog.getDialog();
        ((DatePicker) picker.getCustomView()).updateDate(2000, 2, 15);
        // DatePicker months count from zero, so updateDate(2000, 2, 15) means 15 March 2000. The
        // server and the logged-in user both store that as 03-15-2000, month first.
        picker.getActionButton(DialogAction.POSITIVE).performClick();

        await(() -> "03-15-2000".equals(user().optString("birthdate")));
        // The local user record updates apart from the server, so it gets its own wait.
        await(() -> "03-15-2000".equals(AccountManager.getLoggedInUser().getBirthdate()));
    }

    @Test
    public void theBirthdateDialogOpensOnTheStoredBirthdate() throws Exception {
        assertTrue(AppState.getAppComponent().authenticationManager().loginWithPassword("reader1", "secret-pass"));
        // The server may keep a birthdate year first.
        AccountManager.setBirthday("1990-04-01");
        AccountPreferencesActivity activity = Robolectric.buildActivity(AccountPreferencesActivity.class).setup().get();
        AccountPreferencesActivity.AccountPreferencesFragment fragment = (AccountPreferencesActivity.AccountPreferencesFragment)
                activity.getSupportFragmentManager().findFragmentById(android.R.id.content);

        fragment.findPreference("account_birthdate").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePicker picker = (DatePicker) ((MaterialDialog) ((BirthdateDialog) fragment.getFragmentManager()
                .findFragmentByTag(BirthdateDialog.TAG)).getDialog()).getCustomView();
        // The stored year-first value 1990-04-01 must open the picker on that date.
        assertEquals(1990, picker.getYear());
        // getMonth counts from zero, so April, the 04 in 1990-04-01, reads as 3.
        assertEquals(3, picker.getMonth());
        assertEquals(1, picker.getDayOfMonth());
    }

    @Test
    public void aWebsiteThatCannotBeSentShowsTheFailure() throws Exception {
        assertTrue(AppState.getAppComponent().authenticationManager().loginWithPassword("reader1", "secret-pass"));
        AccountPreferencesActivity activity = Robolectric.buildActivity(AccountPreferencesActivity.class).setup().get();
        AccountPreferencesActivity.AccountPreferencesFragment fragment = (AccountPreferencesActivity.AccountPreferencesFragment)
                activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Offline: the web API's address is a closed port.
        System.setProperty(ApiAddressInterceptor.PROPERTY, "127.0.0.1:1");
        // useWebApi in finally runs even when the await's assertion throws, and the user() read at
        // the end needs the web API reachable again.
        try {
            fragment.findPreference("account_website").callChangeListener("https://unsent.example");
            // The failure is reported in a snackbar, so the wait ends once the snackbar's text
            // view exists.
            await(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        } finally {
            useWebApi();
        }
        assertEquals(activity.getString(R.string.profile_website_update_failed),
                ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        // Whatever website the user had before, it must not be the one that failed to send.
        assertFalse("https://unsent.example".equals(user().optString("website")));
    }

    @Test
    public void aNewPasswordWorksForTheNextLogIn() throws Exception {
        assertTrue(AppState.getAppComponent().authenticationManager().loginWithPassword("writer2", "another-pass"));
        AccountPreferencesActivity activity = Robolectric.buildActivity(AccountPreferencesActivity.class).setup().get();
        changePassword(activity, "another-pass", "brand-new-pass");

        // A successful change shows the password_changed snackbar.
        await(() -> activity.getString(R.string.password_changed).equals(snackbar(activity)));
        assertTrue(AppState.getAppComponent().authenticationManager().loginWithPassword("writer2", "brand-new-pass"));
        // After the change, the old password makes the login throw a ConnectionException rather
        // than return false.
        assertThrows(ConnectionException.class, () -> AppState.getAppComponent().authenticationManager().loginWithPassword("writer2", "another-pass"));
    }

    @Test
    public void aWrongOldPasswordShowsTheServersErrorAndChangesNothing() throws Exception {
        assertTrue(AppState.getAppComponent().authenticationManager().loginWithPassword("reader1", "secret-pass"));
        AccountPreferencesActivity activity = Robolectric.buildActivity(AccountPreferencesActivity.class).setup().get();
        changePassword(activity, "not-my-pass", "brand-new-pass");

        // A rejected old password shows the server's message in a toast, not in a snackbar.
        await(() -> "The password is incorrect.".equals(ShadowToast.getTextOfLatestToast()));
        // snackbar returns null when no snackbar view exists, so this asserts that none was shown.
        assertEquals(null, snackbar(activity));
        // The original password still logs in, so the server kept it.
        assertTrue(AppState.getAppComponent().authenticationManager().loginWithPassword("reader1", "secret-pass"));
    }

    @Test
    public void aNewUsernameReachesTheServerAndTheSession() throws Exception {
        assertTrue(AppState.getAppComponent().authenticationManager().loginWithPassword("newcomer3", "third-pass"));
        AccountPreferencesActivity activity = Robolectric.buildActivity(AccountPreferencesActivity.class).setup().get();
        AccountPreferencesActivity.AccountPreferencesFragment fragment = (AccountPreferencesActivity.AccountPreferencesFragment)
                activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        fragment.findPreference("account_username").performClick();
        // Lets the username dialog fragment commit before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog dialog = (MaterialDialog) ((ChangeUsernameDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(ChangeUsernameDialog.TAG)).getDialog();
        ((EditText) dialog.findViewById(R.id.new_username)).setText("newcomer3b");
        ((EditText) dialog.findViewById(R.id.confirm_password)).setText("third-pass");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();

        // Success shows username_changed_to filled in with the new name.
        await(() -> activity.getString(R.string.username_changed_to, "newcomer3b").equals(snackbar(activity)));
        // The session's username follows the rename.
        assertEquals("newcomer3b", AppState.getAppComponent().loginState().getUsername());
        // Looking the user up under the new name shows the server renamed the account.
        JSONObject renamed = (JSONObject) AppState.getAppComponent().connectionUtils().request(UrlManager.getUserByNameUrl("newcomer3b"),
                Collections.emptyList(), HttpMethod.GET, ResponseType.JSON_OBJECT);
        assertEquals("newcomer3b", renamed.getString("username"));
    }

    /** Fills the change-password dialog opened from the settings and confirms it. */
    private static void changePassword(AccountPreferencesActivity activity, String oldPassword, String newPassword) {
        AccountPreferencesActivity.AccountPreferencesFragment fragment = (AccountPreferencesActivity.AccountPreferencesFragment)
                activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        fragment.findPreference("account_password").performClick();
        // Lets the password dialog fragment commit before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog dialog = (MaterialDialog) ((ChangePasswordDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(ChangePasswordDialog.TAG)).getDialog();
        ((EditText) dialog.findViewById(R.id.old_password)).setText(oldPassword);
        ((EditText) dialog.findViewById(R.id.new_password)).setText(newPassword);
        ((EditText) dialog.findViewById(R.id.new_password_confirm)).setText(newPassword);
        // The new password went into both new-password fields so they match; the positive button
        // then submits the dialog.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    /**
     * Text of the snackbar the activity is showing now, or null when there is none.
     */
    private static String snackbar(AccountPreferencesActivity activity) {
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    private static JSONObject user() {
        // Fetches reader1's current record from the server through the app's connection utilities,
        // so each call sees the latest server state.
        return (JSONObject) AppState.getAppComponent().connectionUtils().request(UrlManager.getUserByNameUrl("reader1"),
                Collections.emptyList(), HttpMethod.GET, ResponseType.JSON_OBJECT);
    }

    /**
     * Polls done every 10 ms for up to 30 seconds (30_000 ms after the call starts), idling the
     * main looper after each sleep so callbacks posted there by background work can run and change
     * the state being checked. The final assertTrue evaluates done once more, so a condition that
     * never holds fails the test at the timeout instead of letting it continue.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
