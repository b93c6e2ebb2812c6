/*
 * Shows the root settings: the stories language list, entries for the notification, reading, about
 * and account screens, and log out. A language choice goes to StoriesLanguageChangeListener.
 * changeStoriesLanguageOnServer posts it for the logged-in user on an IO thread and reports back
 * on the main thread to StoriesLanguageUpdateCallback, whose success path calls
 * changeStoriesLanguage to store and show it. Log out first asks for confirmation, then calls
 * LoginUtils.logout with a LogOutCallback, which ends in openWelcomeScreen.
 */
package wp.wattpad.ui.activities.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.FormBody;
import okhttp3.Request;

import wp.wattpad.AppState;
import wp.wattpad.ui.activities.WelcomeActivity;
import wp.wattpad.ui.activities.base.WattpadPreferenceActivity;
import wp.wattpad.ui.dialog.LoggedDialogClickListener;
import wp.wattpad.util.AppPreferences;
import wp.wattpad.util.LoginUtils;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.network.connection.converter.DefaultResponseConverter;
import wp.wpbeta.R;

/**
 * The first settings screen: the language of the stories shown, the other settings screens and
 * log out.
 */
public class RootPreferencesActivity extends WattpadPreferenceActivity {
    static final String LOG_TAG = RootPreferencesActivity.class.getSimpleName();

    @Override
    protected WattpadPreferenceFragment createFragment() {
        return new RootPreferencesFragment();
    }

    /**
     * Stores the logged-in user's stories language on the server (form field language), then
     * tells the callback on the main thread.
     */
    static void changeStoriesLanguageOnServer(RootPreferencesActivity activity, int langId, StoriesLanguageUpdateCallback callback) {
        String username = activity.accountManager.getLoginUserName();
        // executeRequest runs inside fromAction on an IO thread, so any exception it throws
        // reaches onUpdateFailed. A normal return calls onLanguageUpdated with the same langId.
        // Both run on the main thread, so the callback can touch views.
        Completable.fromAction(() -> AppState.getAppComponent().connectionUtils().executeRequest(new Request.Builder()
                        .url(UrlManager.getUserByNameUrl(username))
                        .post(new FormBody.Builder().add("language", String.valueOf(langId)).build())
                        .build(), new DefaultResponseConverter()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> callback.onLanguageUpdated(langId), callback::onUpdateFailed);
    }

    public static class RootPreferencesFragment extends WattpadPreferenceFragment {
        LoginUtils accountManager;

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // Must be set first, because the visibility checks below and logOut read it.
            accountManager = AppState.getAppComponent().loginState();
            setPreferencesFromResource(R.xml.root_preferences, rootKey);
            ListPreference language = findPreference("root_stories_language");
            // ListPreference values are strings, so the stored numeric id is converted. getEntry
            // then returns the label matching that value, which becomes the summary.
            language.setValue(String.valueOf(AppPreferences.getLibraryLanguage()));
            language.setSummary(language.getEntry());
            language.setOnPreferenceChangeListener(new StoriesLanguageChangeListener(this, language));
            // The notification and reading screens are shown once the app has them.
            for (String key : new String[]{"root_notifications", "root_reading"}) {
                Preference screen = findPreference(key);
                screen.setVisible(screen.getIntent().resolveActivity(requireContext().getPackageManager()) != null);
            }
            findPreference("root_about").setIntent(new Intent(requireContext(), AboutPreferencesActivity.class));
            // The account and log-out entries depend on the login state read once here, when the
            // preferences are created.
            findPreference("root_account").setVisible(accountManager.isLoggedIn());
            findPreference("root_log_out").setVisible(accountManager.isLoggedIn());
            findPreference("root_log_out").setOnPreferenceClickListener(new LogOutClickListener(this));
        }

        /**
         * Works not yet synced would be lost: the user confirms before logging out.
         */
        static void logOut(RootPreferencesFragment fragment) {
            new AlertDialog.Builder(fragment.requireContext())
                    .setMessage(R.string.settings_log_out_unsynced)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(R.string.settings_log_out, new LoggedDialogClickListener(LOG_TAG) {
                        @Override
                        public void onButtonClicked(DialogInterface dialogInterface, int buttonId) {
                            // The LogOutCallback gets no progress dialog, so on logout it only
                            // opens the welcome screen through a LogOutClickListener that wraps
                            // this fragment.
                            fragment.accountManager.logout(new LogOutCallback(new LogOutClickListener(fragment), null));
                        }
                    })
                    .show();
        }

        /**
         * Keeps the stories language on this device and shows it.
         */
        static void changeStoriesLanguage(RootPreferencesFragment fragment, int langId, ListPreference preference) {
            // Called from StoriesLanguageUpdateCallback after the server request succeeds. It
            // stores the id locally first, then moves the list's value and summary to match.
            AppPreferences.setLibraryLanguage(langId);
            preference.setValue(String.valueOf(langId));
            preference.setSummary(preference.getEntry());
        }

        /**
         * After log out the welcome screen opens in place of the app's screens.
         */
        void openWelcomeScreen() {
            // The logout callback can arrive after the fragment is detached; in that case nothing
            // is started.
            if (getActivity() != null) {
                // NEW_TASK with CLEAR_TASK drops the existing task, so Back cannot return to the
                // settings of the logged-out user. finish also closes this activity.
                startActivity(new Intent(getActivity(), WelcomeActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                getActivity().finish();
            }
        }
    }
}
