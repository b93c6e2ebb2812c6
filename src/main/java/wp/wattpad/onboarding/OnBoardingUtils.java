/*
 * Static helpers for onboarding. They fetch candidate stories, add the chosen stories to the
 * library, record categories and analytics, sync the gender and birthdate profile fields with the
 * server, and run a birthdate picker dialog. startOnboarding either finishes directly through
 * finishOnboarding or first fetches one fixed story id through a DailyUpdateDownloadListener that
 * holds the session. finishOnboarding is package-visible so that code in this package can call it
 * after that fetch.
 */
package wp.wattpad.onboarding;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.DatePicker;

import com.afollestad.materialdialogs.MaterialDialog;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.internal.model.stories.details.StoryDetails;
import wp.wattpad.models.EventParameter;
import wp.wattpad.models.Gender;
import wp.wattpad.onboarding.model.OnBoardingSession;
import wp.wattpad.requests.MultiStoriesNetworkRequest;
import wp.wattpad.requests.NetworkRequestQueue;
import wp.wattpad.util.DateFormatter;
import wp.wattpad.util.DownloadManager;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.LocaleManager;
import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.UrlUtils;
import wp.wattpad.util.account.AccountManager;
import wp.wattpad.util.analytics.AnalyticsManager;
import wp.wattpad.util.stories.StorySourceParams;
import wp.wpbeta.R;

public class OnBoardingUtils {

    /**
     * Receives the fetched onboarding stories or an error. fetchOnboardingStories hands it to
     * OnboardingStoriesCallback along with a null second argument.
     */
    public interface OnboardingStoriesListener {
        void onStoriesLoaded(String forUserId, List<Story> stories, String nextPageUrl);
        void onError(String forUserId);
    }

    /**
     * Downloads the stories that will be shown in onboarding.
     *
     * @param listener the listener to handle the results from the download.
     */
    public static void fetchOnboardingStories(OnboardingStoriesListener listener) {
        // Builds the query: 42 stories, a reduced field set, and the current language id. The
        // request runs at LEVEL_4 priority in FIRST fetch mode on the DownloadManager queue, and
        // its results reach the listener through OnboardingStoriesCallback.
        Map<String, String> params = new HashMap<>();

        params.put("limit", "42");
        params.put("fields", "stories(id,title,cover,readCount,voteCount,categories)");
        params.put("language", Integer.toString(AppState.getAppComponent().localeManager().getLanguageId()));

        String url = UrlManager.getOnboardingStoriesUrl();
        url = UrlUtils.addQueryParams(url, params);

        MultiStoriesNetworkRequest downloadStoriesTask = new MultiStoriesNetworkRequest(url, NetworkRequestQueue.Priority.LEVEL_4,
                MultiStoriesNetworkRequest.FetchMode.FIRST, new OnboardingStoriesCallback(listener, null));
        downloadStoriesTask.setSinglePage(true);

        DownloadManager.getInstance().enqueue(downloadStoriesTask);
    }

    /**
     * Starts onboarding for a specific OnBoardingSession instance.
     *
     * @param sesssion the onboarding session to start onboarding for.
     */
    public static void startOnboarding(OnBoardingSession sesssion) {
        // A null session is ignored, so no stories are added and no events are sent.
        if(sesssion == null) {
            return;
        }

        LocaleManager localeManager = AppState.getAppComponent().localeManager();
        // The fetch path runs only when the language id equals 1 and the default-story feature
        // flag is not disabled. Every other case finishes straight away.
        boolean shouldDownloadDailyUpdate = localeManager.getLanguageId() == 1 && !AppState.getAppComponent().getFeatureFlags().isDefaultStoryDisabled();

        if(shouldDownloadDailyUpdate) {
            // This path adds the selected stories and the follow before fetching. The fixed story
            // id fetched here is the same one finishOnboarding skips when collecting categories.
            AppState.getAppComponent().libraryManager().addStories(sesssion.getSelectedStories(), true, null);
            AppState.getAppComponent().userManager().updateFollowState(true, Collections.singletonList("Wattpad"), null);

            AppState.getAppComponent().storyService().fetchStory("9341306", new DailyUpdateDownloadListener(sesssion));
        } else {
            finishOnboarding(sesssion);
        }
    }

    /**
     * Completes the onboarding process. This method adds the selected stories
     * to the user's library, stores their categories and tracks the onboarding events.
     *
     * @param onboardingSession the onboarding session to complete.
     */
    /* package */ static void finishOnboarding(OnBoardingSession onboardingSession) {
        // For a non-empty selection, it builds an id array in list order and a list of distinct
        // positive category ids, kept in first-seen order. The fixed story id and stories without
        // details are skipped. Each story also sends its own analytics event. For example,
        // categories 5, 5 and 0 give ["5"].
        List<Story> selectedStories = onboardingSession.getSelectedStories();
        if(!selectedStories.isEmpty()) {
            String[] storiesAdded = new String[selectedStories.size()];
            ArrayList<String> categories = new ArrayList<>(selectedStories.size());

            for (int i = 0; i < selectedStories.size(); i++) {
                Story story = selectedStories.get(i);
                String storyId = story.getId();
                storiesAdded[i] = storyId;

                StoryDetails details = story.getDetails();
                if(!storyId.equals("9341306") && details != null) {
                    int categoryId = details.getCategory();
                    if(categoryId > 0) {
                        String categoryString = String.valueOf(categoryId);
                        if(!categories.contains(categoryString)) {
                            categories.add(categoryString);
                        }
                    }
                }

                AnalyticsManager.getInstance().sendEvent("onboarding", "story", "library", "add",
                        new EventParameter("storyid", storyId));
            }
            // Called even when every story was skipped, in which case the list is empty.
            AccountManager.setOnBoardingCategories(categories);

            StorySourceParams sourceParams =
                    new StorySourceParams(StorySourceParams.Source.ON_BOARDING);
            // Online, the stories are added by id. Offline, the full Story objects are added
            // instead.
            if (NetworkUtils.getInstance().isConnected()) {
                AppState.getAppComponent().libraryManager().addStoryIds(storiesAdded, false, sourceParams);
            } else {
                AppState.getAppComponent().libraryManager().addStories(selectedStories, true, sourceParams);
            }
        }

        // These three events are sent even when nothing was selected. The invite count is always
        // "0".
        AnalyticsManager.getInstance().sendEvent("onboarding", "friends", null,
                "invite", new EventParameter("invite_count", "0"));
        AnalyticsManager.getInstance().sendEventIfEnabled("onboarding stories added",
                new EventParameter("value", String.valueOf(onboardingSession.getSelectedStories().size())));
        AnalyticsManager.getInstance().sendEventIfEnabled("onboarding completed");
    }

    /**
     * Reports whether a gender and a non-empty birthdate were given, each as "1" or "0", then logs
     * the device locale as a custom Answers event. The username check has no effect.
     */
    public static void trackUserInfo(String username, Gender gender, String birthdate) {

        // The result of this check is not used
        TextUtils.isEmpty(username);

        long gAdded = (gender != null ? 1 : 0);

        AnalyticsManager.getInstance().sendEventIfEnabled("onboarding gender added",
                new EventParameter("value", String.valueOf(gAdded)));

        boolean didSetAge = !TextUtils.isEmpty(birthdate);
        long aAdded = (didSetAge ? 1 : 0);

        AnalyticsManager.getInstance().sendEventIfEnabled("onboarding age added",
                new EventParameter("value", String.valueOf(aAdded)));

        LocaleManager localeManager = AppState.getAppComponent().localeManager();
        Answers.getInstance().logCustom(new CustomEvent("AB Tests")
                .putCustomAttribute("User's device locale", localeManager.getDeviceLocale().toString()));
    }

    /**
     * Sends the gender code, or null when there is no gender, and the birthdate to updateProfile.
     * Each field the response returns is copied into local account storage; a missing key leaves
     * the stored value untouched.
     */
    public static void syncProfileDetails(Gender gender, String birthdate) {

        String genderCode = (gender == null ? null : gender.getCode());
        JSONObject response = AppState.getAppComponent().accountApi().updateProfile(null, null, genderCode, birthdate);

        String serverGender = JsonUtils.getStringOrDefault(response, "genderCode", (String) null);

        if(serverGender != null) {
            AppState.getAppComponent().accountManager().setGender(serverGender);
        }

        String serverBirthdate = JsonUtils.getStringOrDefault(response, "birthdate", (String) null);
        if(serverBirthdate != null) {
            AccountManager.setBirthday(serverBirthdate);
        }
    }

    /**
     * The month arrives 1-based and is shifted to 0-based: (2000, 3, 15) becomes
     * formatDateString(2000, 2, 15). Any part that is zero or negative returns null.
     */
    public static String formatDate(int year, int month, int day) {
        if(year > 0 && month > 0 && day > 0) {
            return DateFormatter.formatDateString(year, month - 1, day);
        }

        return null;
    }

    /**
     * Starts the picker from the given calendar's year, month and day, with the formatted date as
     * the dialog title. Each picker change rewrites the title through updateTitle. The set and
     * clear buttons go to DatePickerButtonCallback together with the picker. The dialog is shown
     * before it is returned.
     */
    public static MaterialDialog showDatePickerDialog(Activity activity,
                                                       Calendar birthdate, final DatePickerListener listener) {
        final int year = birthdate.get(Calendar.YEAR);
        final int month = birthdate.get(Calendar.MONTH);
        final int day = birthdate.get(Calendar.DAY_OF_MONTH);

        DatePicker datePicker = DateFormatter.createDatePicker(activity);
        final Context c = activity.getBaseContext();
        final MaterialDialog dialog = new MaterialDialog.Builder(activity)
                .customView(datePicker, false)
                .positiveText(R.string.button_set_field)
                .negativeText(R.string.button_clear_field)
                .title(DateFormatter.formatDateTime(c, birthdate))
                .callback(new DatePickerButtonCallback(listener, datePicker))
                .autoDismiss(true)
                .build();
        dialog.setCanceledOnTouchOutside(true);

        datePicker.init(year, month, day, (view, year1, monthOfYear, dayOfMonth) ->
                updateTitle(dialog, c, view, year1, monthOfYear, dayOfMonth));
        dialog.show();

        return dialog;
    }

    /**
     * Sets the chosen date on a Calendar for the current moment, so the time of day still comes
     * from now, and puts the formatted result in the dialog title.
     */
    private static void updateTitle(MaterialDialog dialog, Context c, DatePicker datePicker,
                                   int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, monthOfYear, dayOfMonth);
        dialog.setTitle(DateFormatter.formatDateTime(c, calendar));
    }

    /**
     * Given to DatePickerButtonCallback together with the picker when the dialog is built.
     */
    public interface DatePickerListener {
        void onDateSet(int year, int monthOfYear, int dayOfMonth);
        void onCancel();
    }
}
