/*
 * Takes the session held in OnBoardingBrowseStoriesActivity's static field, fills it with the
 * chosen gender and the task's userInfo and starts onboarding with it, then opens home and
 * finishes the activity.
 */
package wp.wattpad.onboarding.ui.activities;

import android.content.Intent;

import wp.wattpad.discover.home.ui.activities.BaseDiscoverActivity;
import wp.wattpad.onboarding.OnBoardingUtils;
import wp.wattpad.onboarding.model.OnBoardingSession;

/**
 * Runs on the UI thread once the user info is saved: the onboarding session is finished with it
 * and home opens.
 */
final class UserInfoSavedRunnable implements Runnable {
    final SaveUserInfoTask task;

    UserInfoSavedRunnable(SaveUserInfoTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        OnBoardingSession session = OnBoardingBrowseStoriesActivity.session;
        // Cleared before use, so a second run finds null and skips startOnboarding.
        OnBoardingBrowseStoriesActivity.session = null;
        if (session != null) {
            session.setGender(OnBoardingUserInfoActivity.getGender(task.activity));
            session.setBirthday(task.userInfo);
            OnBoardingUtils.startOnboarding(session);
        }
        Intent home = BaseDiscoverActivity.newIntent(task.activity);
        // NEW_TASK with CLEAR_TASK drops the onboarding screens from the back stack.
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        task.activity.startActivity(home);
        task.activity.finish();
    }
}
