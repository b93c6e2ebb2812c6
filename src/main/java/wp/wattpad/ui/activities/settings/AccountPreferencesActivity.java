/*
 * Runs the account settings screen. The activity hosts AccountPreferencesFragment, which links
 * each preference to a change dialog, a server request or the photo picker. The email, password
 * and username dialogs report back to the activity, which shows the progress dialog and hands the
 * change to the account manager. The activity also passes sign-in results to the fragment's
 * Facebook and Twitter helpers and to the attached photo picker, and a picked photo comes back
 * into uploadImage. Background work runs through ThreadUtils.execute and returns with
 * runOnUiThread, and both sides share one progress dialog found by the tag
 * "fragment_progress_tag".
 */
package wp.wattpad.ui.activities.settings;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.function.Consumer;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.preference.CheckBoxPreference;

import org.json.JSONObject;

import wp.wattpad.AppState;
import wp.wattpad.create.ui.dialogs.BirthdateDialog;
import wp.wattpad.create.ui.dialogs.ChangeEmailDialog;
import wp.wattpad.create.ui.dialogs.ChangePasswordDialog;
import wp.wattpad.create.ui.dialogs.ChangeUsernameDialog;
import wp.wattpad.create.ui.dialogs.ProgressDialogFragment;
import wp.wattpad.models.WattpadUser;
import wp.wattpad.profile.ProfileStoriesFetcher;
import wp.wattpad.ui.activities.base.WattpadPreferenceActivity;
import wp.wattpad.util.PhotoPickerFragment;
import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.account.AccountApi;
import wp.wattpad.util.account.AccountManager;
import wp.wattpad.util.account.ConnectedServicesManager;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wattpad.util.social.FacebookHelper;
import wp.wattpad.util.social.twitter.TwitterNetwork;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wpbeta.R;

/**
 * The account settings: the account's email, password and username, the social networks connected
 * to the account, and the profile's avatar, description, website, location and birthdate.
 */
public class AccountPreferencesActivity extends WattpadPreferenceActivity implements PhotoPickerFragment.PhotoListener,
        ChangeEmailDialog.Listener, ChangePasswordDialog.Listener, ChangeUsernameDialog.Listener {
    static final String LOG_TAG = AccountPreferencesActivity.class.getSimpleName();
    /**
     * Passed to the photo picker when the avatar preference is tapped; onPhotoReceived does not
     * check the request code it gets back.
     */
    static final int REQUEST_AVATAR = 7;
    static final int REQUEST_TWITTER = 8;

    @Override
    protected WattpadPreferenceFragment createFragment() {
        return new AccountPreferencesFragment();
    }

    /**
     * The network's sign-in answers through the activity's results.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class handles the result first; after that every result also goes to all the
        // helpers below.
        super.onActivityResult(requestCode, resultCode, data);
        // Null when the fragment is not in the manager; the result then goes to none of the
        // helpers or the picker.
        AccountPreferencesFragment account = accountFragment();
        if (account != null) {
            // Both social helpers get every result with the same request code, not just results
            // meant for them.
            account.facebookHelper.onActivityResult(requestCode, resultCode, data);
            account.twitterNetwork.onActivityResult(requestCode, resultCode, data);
            // The picker is attached to the activity's fragment manager, so it is looked up there
            // rather than in the fragment's.
            PhotoPickerFragment picker = PhotoPickerFragment.findAttached(getSupportFragmentManager());
            if (picker != null) {
                picker.handleActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onPhotoReceived(int requestCode, Uri photoUri, boolean isNewPhoto) {
        AccountPreferencesFragment account = accountFragment();
        if (account != null) {
            // Any request code starts an upload at JPEG quality 90; the fragment supplies the
            // avatar size and owns the progress dialog.
            AccountPreferencesFragment.uploadImage(account, photoUri, 90);
        }
    }

    @Override
    public void onEmailChangeRequested(String newEmail, String password) {
        // The progress dialog is shown before the request starts, and the confirmation text
        // already contains the new email.
        AccountPreferencesFragment.showProgressDialog(accountFragment());
        AppState.getAppComponent().accountManager().changeEmail(newEmail, password, this,
                new AccountChangeListener(this, getString(R.string.email_changed_to, newEmail)));
    }

    @Override
    public void onPasswordChanged(String oldPassword, String newPassword, String newConfirmationPassword) {
        AccountPreferencesFragment.showProgressDialog(accountFragment());
        // The old password and both new entries go to the account manager as typed; this method
        // does not compare them.
        AppState.getAppComponent().accountManager().changePassword(oldPassword, newPassword, newConfirmationPassword, this,
                new AccountChangeListener(this, getString(R.string.password_changed)));
    }

    @Override
    public void onUsernameChangeRequested(String newUserName, String password) {
        AccountPreferencesFragment.showProgressDialog(accountFragment());
        AppState.getAppComponent().accountManager().changeUsername(newUserName, password, this,
                new AccountChangeListener(this, getString(R.string.username_changed_to, newUserName)));
    }

    /** The settings fragment; the photo picker shares its container. */
    AccountPreferencesFragment accountFragment() {
        // The photo picker and any dialogs share this manager, so fragments are matched by type,
        // and the first match wins.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AccountPreferencesFragment) {
                return (AccountPreferencesFragment) fragment;
            }
        }
        return null;
    }

    /**
     * Cancelling shows nothing.
     */
    @Override
    public void onPhotoCancelled(int requestCode, String message) {
    }

    @Override
    public void onPhotoError(int requestCode, String message) {
        // The picker's message is shown as is.
        SnackbarUtils.showSnackbar(this, message);
    }

    public static class AccountPreferencesFragment extends WattpadPreferenceFragment implements BirthdateDialog.Listener {
        ConnectedServicesManager connectedServices;
        FacebookHelper facebookHelper;
        TwitterNetwork twitterNetwork;
        /**
         * Width and height of the bitmap that uploadImage sends; the picked image is stretched to
         * exactly 512 by 512.
         */
        int avatarWidth = 512;
        int avatarHeight = 512;
        int backgroundWidth = 1920;
        int backgroundHeight = 1080;
        // The last account check box changed (AccountSettingChangeListener) and whether it differs.
        boolean newSettingValue;
        boolean settingChanged;

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // Read before the checkboxes below, whose summaries ask it for the account names.
            connectedServices = AppState.getAppComponent().connectedServicesManager();
            // The activity's onActivityResult uses this helper, so it is valid only after this
            // method has run.
            facebookHelper = new FacebookHelper(requireActivity());
            // The XML must be loaded before any findPreference call below.
            setPreferencesFromResource(R.xml.account_preferences, rootKey);
            // The account's email, password and username: the dialogs tell the activity.
            findPreference("account_email").setOnPreferenceClickListener(preference -> {
                // With no logged-in user the dialog is opened with a null email.
                WattpadUser user = AccountManager.getLoggedInUser();
                ChangeEmailDialog.newInstance(user == null ? null : user.getEmail()).show(getFragmentManager(), ChangeEmailDialog.TAG);
                return true;
            });
            findPreference("account_password").setOnPreferenceClickListener(preference -> {
                // The dialog is told whether the account already has a password.
                ChangePasswordDialog.newInstance(AccountManager.hasPassword()).show(getFragmentManager(), ChangePasswordDialog.TAG);
                return true;
            });
            findPreference("account_username").setOnPreferenceClickListener(preference -> {
                ChangeUsernameDialog.newInstance(AppState.getAppComponent().loginState().getUsername()).show(getFragmentManager(), ChangeUsernameDialog.TAG);
                return true;
            });
            CheckBoxPreference facebook = findPreference("account_facebook");
            // Each checkbox starts from the stored connection state, and its summary shows the
            // account name only while it is checked.
            facebook.setChecked(connectedServices.isFacebookConnected());
            updateFacebookState(this, facebook, facebook.isChecked());
            facebook.setOnPreferenceChangeListener(new FacebookPreferenceChangeListener(this, facebook));

            // The activity's onActivityResult also uses this helper.
            twitterNetwork = new TwitterNetwork(requireActivity());
            CheckBoxPreference twitter = findPreference("account_twitter");
            twitter.setChecked(connectedServices.isTwitterConnected());
            updateConnectedState(twitter, twitter.isChecked());
            twitter.setOnPreferenceChangeListener(new TwitterPreferenceChangeListener(this, twitter));

            // Profile fields: each change is sent to the server, and its listener tells the result.
            AccountApi accountApi = AppState.getAppComponent().accountApi();
            DescriptionUpdateListener description = new DescriptionUpdateListener(this);
            // Only the description is sent; the other three profile arguments stay null.
            onProfileChange("account_description", value -> accountApi.updateProfile(value, null, null, null), description::onSuccess, description::onFailure);
            ProfileStoriesFetcher profileFetcher = AppState.getAppComponent().profileStoriesFetcher();
            // Returning true saves the new value in the preference right away, before the server
            // replies.
            findPreference("account_website").setOnPreferenceChangeListener((preference, newValue) -> {
                showProgressDialog(this);
                profileFetcher.updateWebsite((String) newValue, new WebsiteUpdateListener(this));
                return true;
            });
            findPreference("account_location").setOnPreferenceChangeListener((preference, newValue) -> {
                showProgressDialog(this);
                profileFetcher.updateLocation((String) newValue, new LocationUpdateListener(this));
                return true;
            });
            findPreference("account_avatar").setOnPreferenceClickListener(preference -> {
                // The picker goes into the activity's manager so that the activity can route
                // results and the photo back to it.
                PhotoPickerFragment.getOrAttach(requireActivity().getSupportFragmentManager()).selectPhoto(REQUEST_AVATAR);
                return true;
            });
            findPreference("account_birthdate").setOnPreferenceClickListener(preference -> {
                BirthdateDialog dialog = BirthdateDialog.newInstance(birthdate());
                // The dialog's target is this fragment, so the picked date comes back through
                // onBirthdateChanged.
                dialog.setTargetFragment(this, 0);
                dialog.show(getFragmentManager(), BirthdateDialog.TAG);
                return true;
            });
        }

        /**
         * The birthdate picked in the dialog goes to the server; the account keeps what the
         * server answers.
         */
        @Override
        public void onBirthdateChanged(String birthdate) {
            showProgressDialog(this);
            AccountApi accountApi = AppState.getAppComponent().accountApi();
            ThreadUtils.execute(() -> {
                try {
                    // Only the birthdate is sent; the description and the other fields stay null.
                    JSONObject user = accountApi.updateProfile(null, null, null, birthdate);
                    // The server's value wins, but the picked string is kept when the reply is
                    // null or has no "birthdate" key, because optString returns the fallback for a
                    // missing key.
                    AccountManager.setBirthday(user == null ? birthdate : user.optString("birthdate", birthdate));
                    ThreadUtils.runOnUiThread(() -> {
                        // The screen may have closed during the request; the UI is touched only if
                        // the activity and fragment are still there.
                        if (isActivityValid(this, getActivity())) {
                            hideProgressDialog(this);
                        }
                    });
                } catch (ConnectionException e) {
                    ThreadUtils.runOnUiThread(() -> {
                        if (isActivityValid(this, getActivity())) {
                            hideProgressDialog(this);
                            // The birthdate stays unchanged on the device when the request fails,
                            // and the exception's message is shown.
                            SnackbarUtils.showSnackbar(getActivity(), e.getMessage());
                        }
                    });
                }
            });
        }

        /** The logged-in user's birthdate, in either form the server may keep it, or null. */
        private static Calendar birthdate() {
            WattpadUser user = AccountManager.getLoggedInUser();
            String birthdate = user == null ? null : user.getBirthdate();
            if (birthdate == null) {
                return null;
            }
            // Strict parsing makes the first pattern reject the other form: "2000-01-13" fails as
            // MM-dd-yyyy because month 20 is out of range, and then it parses as yyyy-MM-dd.
            for (String pattern : new String[]{"MM-dd-yyyy", "yyyy-MM-dd"}) {
                try {
                    // A fresh Calendar for each attempt, so a failed parse leaves nothing behind.
                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
                    format.setLenient(false);
                    calendar.setTime(format.parse(birthdate));
                    return calendar;
                } catch (ParseException e) {
                    // try the other form
                }
            }
            // If neither form matches, the dialog opens with null.
            return null;
        }

        private void onProfileChange(String key, Consumer<String> update, Runnable onSuccess, Consumer<String> onFailure) {
            // Shared by the profile text fields: the request runs in the background, and onSuccess
            // or onFailure runs on the UI thread afterward.
            findPreference(key).setOnPreferenceChangeListener((preference, newValue) -> {
                showProgressDialog(this);
                ThreadUtils.execute(() -> {
                    try {
                        // The preference has already stored the new value by the time this runs,
                        // because the listener returns true below.
                        update.accept((String) newValue);
                        ThreadUtils.runOnUiThread(onSuccess);
                    } catch (ConnectionException e) {
                        // Only the exception's message reaches the failure callback.
                        ThreadUtils.runOnUiThread(() -> onFailure.accept(e.getMessage()));
                    }
                });
                return true;
            });
        }

        /**
         * Scales the picked image to the avatar's size and sends it; the listener retries once at
         * half the size when the server finds it too large.
         */
        static void uploadImage(AccountPreferencesFragment fragment, Uri imageUri, int quality) {
            // Each picked image gets its own listener, which keeps the image and quality for a
            // possible retry.
            uploadImage(fragment, imageUri, quality, new ImageUploadListener(fragment, imageUri, quality));
        }

        /** The retry goes through the same listener, which knows that it is the retry. */
        static void uploadImage(AccountPreferencesFragment fragment, Uri imageUri, int quality, ImageUploadListener listener) {
            // The resolver and the sizes are read on the calling thread, so the background task
            // does not touch the fragment.
            ContentResolver resolver = fragment.requireContext().getContentResolver();
            int width = fragment.avatarWidth;
            int height = fragment.avatarHeight;
            showProgressDialog(fragment);
            ThreadUtils.execute(() -> {
                // The stream is closed by try-with-resources even when decoding or the upload
                // fails.
                try (InputStream in = resolver.openInputStream(imageUri)) {
                    // If the image cannot be decoded, decodeStream returns null,
                    // createScaledBitmap throws a RuntimeException, and the user sees the failure
                    // message.
                    Bitmap image = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(in), width, height, true);
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    image.compress(Bitmap.CompressFormat.JPEG, quality, out);
                    // NO_WRAP makes the Base64 text one line with no line breaks.
                    AppState.getAppComponent().accountApi().updateAvatar(Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
                    ThreadUtils.runOnUiThread(listener::onSuccess);
                } catch (ConnectionException e) {
                    // Status 413, Payload Too Large, goes to onImageTooLarge; any other connection
                    // error goes to onFailure with its message.
                    ThreadUtils.runOnUiThread(e.getStatusCode() == 413 ? listener::onImageTooLarge : () -> listener.onFailure(e.getMessage()));
                } catch (IOException | RuntimeException e) {
                    // IOException comes from opening or closing the stream; RuntimeException
                    // covers decoding and scaling errors.
                    ThreadUtils.runOnUiThread(() -> listener.onFailure(e.getMessage()));
                }
            });
        }

        static void showProgressDialog(AccountPreferencesFragment fragment) {
            // The tag must match the one hideProgressDialog looks for, or the dialog is never
            // dismissed.
            ProgressDialogFragment.newInstance("", fragment.getString(R.string.social_networks_account_updating), true, false)
                    .show(fragment.getFragmentManager(), "fragment_progress_tag");
        }

        /**
         * A connected Twitter account shows its handle.
         */
        void updateConnectedState(CheckBoxPreference preference, boolean connected) {
            // Disconnecting sets the summary to null, which clears the Twitter handle.
            preference.setSummary(connected ? connectedServices.getTwitterAccountName() : null);
        }

        /**
         * Results of a request may arrive after the screen is gone; then they change nothing.
         */
        static boolean isActivityValid(AccountPreferencesFragment fragment, Activity activity) {
            // All three must hold: the activity exists, it is not finishing, and the fragment is
            // still added.
            return activity != null && !activity.isFinishing() && fragment.isAdded();
        }

        static void hideProgressDialog(AccountPreferencesFragment fragment) {
            // Finds the dialog by the tag showProgressDialog uses; if none is showing, nothing
            // happens.
            DialogFragment progress = (DialogFragment) fragment.getFragmentManager().findFragmentByTag("fragment_progress_tag");
            if (progress != null) {
                progress.dismiss();
            }
        }

        /**
         * A connected account shows its name.
         */
        static void updateFacebookState(AccountPreferencesFragment fragment, CheckBoxPreference preference, boolean connected) {
            // Same rule as the Twitter summary, but it reads the Facebook account name.
            preference.setSummary(connected ? fragment.connectedServices.getFacebookAccountName() : null);
        }
    }
}
