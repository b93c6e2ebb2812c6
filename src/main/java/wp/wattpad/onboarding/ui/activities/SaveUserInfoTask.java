/*
 * Background job that sends the user's gender and the user info string to the profile, records
 * tracking, then posts UserInfoSavedRunnable to the UI thread.
 */
package wp.wattpad.onboarding.ui.activities;

import android.util.Log;

import wp.wattpad.onboarding.OnBoardingUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wattpad.util.threading.ThreadUtils;

final class SaveUserInfoTask
  implements Runnable
{
  final OnBoardingUserInfoActivity activity;
  final String userInfo;
  
  SaveUserInfoTask(OnBoardingUserInfoActivity activity, String userInfo)
  {
    this.activity = activity;
    this.userInfo = userInfo;
  }
  
  @Override
  public final void run()
  {
    try
    {
      // Gender is read from the activity when the task runs, not when it is built, so it reflects
      // the selection at that moment.
      OnBoardingUtils.syncProfileDetails(OnBoardingUserInfoActivity.getGender(this.activity), this.userInfo);
    }
    catch (ConnectionException e)
    {
      Logger.logError(OnBoardingUserInfoActivity.LOG_TAG, LogCategory.OTHER, "Connection error occurred when adding user gender and birthday.\n" + Log.getStackTraceString(e));
    }
    // Tracking runs whether or not the profile update succeeded.
    OnBoardingUtils.trackUserInfo(null, OnBoardingUserInfoActivity.getGender(this.activity), this.userInfo);
    // Posted even after a connection error, because the catch above only logs.
    ThreadUtils.runOnUiThread(new UserInfoSavedRunnable(this));
  }
}
