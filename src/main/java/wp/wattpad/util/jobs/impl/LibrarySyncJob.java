/*
 * Background job that downloads the user's library once, and only for a logged-in user on Wi-Fi.
 * It returns RESCHEDULE while either condition fails. It returns SUCCESS once the library is
 * marked downloaded or syncStories has run, so the job keeps retrying until both conditions hold.
 */
package wp.wattpad.util.jobs.impl;

import com.evernote.android.job.Job;

import kotlin.jvm.internal.Intrinsics;

import wp.wattpad.AppState;
import wp.wattpad.util.AppPreferences;
import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

public final class LibrarySyncJob extends Job
{
	public LibrarySyncJob()
	{
	}

	@Override
	protected Job.Result onRunJob(Job.Params params)
	{
		Logger.log(LibrarySyncJobLog.getTag(), "onRunJob() executing. Is library downloaded? " + AppPreferences.isLibraryDownloaded());
		String userName = AppState.getAppComponent().accountManager().getLoginUserName();
		// the stored user name may be the literal string "null" when logged out
		if ((userName != null) && (userName.length() != 0) && (!Intrinsics.areEqual(userName, "null")))
		{
			NetworkUtils localNetworkUtils = NetworkUtils.getInstance();
			NetworkUtils.NetworkType localNetworkType = localNetworkUtils.getNetworkType();
			// Wi-Fi is checked before the downloaded flag, so off Wi-Fi the job reschedules even
			// when the library is already downloaded.
			if (localNetworkType != NetworkUtils.NetworkType.NetworkTypeWifi)
			{
				Logger.warn(LibrarySyncJobLog.getTag(), "onRunJob()", LogCategory.OTHER, "executing. User is not on WIFI. Rescheduling check (Network=" + localNetworkType);
				return Job.Result.RESCHEDULE;
			}
			// When the flag is already set, the job ends with SUCCESS and does not sync again.
			if (AppPreferences.isLibraryDownloaded())
			{
				Logger.warn(LibrarySyncJobLog.getTag(), "onRunJob()", LogCategory.OTHER, "executing. Library already downloaded. Finished");
				return Job.Result.SUCCESS;
			}
			Logger.info(LibrarySyncJobLog.getTag(), "onRunJob()", LogCategory.OTHER, "EXECUTING Syncing stories from job");
			AppState.getAppComponent().storySyncManager().syncStories();
			Logger.info(LibrarySyncJobLog.getTag(), "onRunJob()", LogCategory.OTHER, "Successfully executed.");
			return Job.Result.SUCCESS;
		}
		// Reached when the user name is null, empty or the literal "null".
		Logger.warn(LibrarySyncJobLog.getTag(), "onRunJob()", LogCategory.OTHER, "executing. User not logged in. Rescheduling check.");
		return Job.Result.RESCHEDULE;
	}

	/**
	 * Only logs; the new job id is reported but not stored.
	 */
	@Override
	protected void onReschedule(int newJobId)
	{
		Logger.warn(LibrarySyncJobLog.getTag(), "onReschedule()", LogCategory.OTHER, "rescheduling with new jobId " + newJobId + " isDownloadedLib: " + AppPreferences.isLibraryDownloaded());
	}
}
