/*
 * Receives the result of a story load and checks it before use. A null story, corrupt part
 * numbers, an empty part list or a server mismatch triggers a high-priority refetch, up to three
 * times and only while connected; otherwise an error goes to the load listener. A good story with
 * the expected id is unarchived if needed and delivered. When downloads are allowed, it also
 * fetches story features and downloads any parts without text. Callbacks are ignored once the
 * manager is stopped.
 */
package wp.wattpad.reader;

import android.text.TextUtils;

import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.tasks.StoryDownloader;
import wp.wattpad.tasks.StoryTask;
import wp.wattpad.internal.services.stories.BaseStoryService;
import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.internal.model.stories.BaseStory;
import wp.wattpad.requests.NetworkRequestQueue;
import wp.wattpad.util.DownloadManager;
import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.stories.StoryCorruptionChecker;
import wp.wpbeta.R;

class StoryLoadCallback implements BaseStoryService.StoryListener<Story> {
	
	StoryLoadCallback(final StoryLoadTask loader, final ReaderActivity activity, final boolean allowDownload) {
		this.loader = loader;
		this.activity = activity;
		this.allowDownload = allowDownload;
	}

	final StoryLoadTask loader;
	final ReaderActivity activity;
	final boolean allowDownload;
	
	/**
	 * Counts the refetches made by this callback instance; the retry task is handed this same
	 * callback, so the count carries across attempts.
	 */
	private int retryCount;

	@Override
	public void onStory(final Story story) {
		if (loader.manager.stopped) {
			return;
		}
		boolean corruptParts = false;
		boolean missingParts = false;
		boolean hasMismatchFromMigration = false;
		if (story != null) {
			Logger.log(ReaderManager.TAG, LogCategory.OTHER, "onStoryRetrieved() ==> " + story.getId());
			
			hasMismatchFromMigration = StoryCorruptionChecker.hasServerMismatch(story);
			corruptParts = StoryCorruptionChecker.hasCorruptedPartNumbers(story);
			missingParts = story.getParts().size() == 0;
		} else {
			Logger.log(ReaderManager.TAG, LogCategory.OTHER, "onStoryRetrieved() ==> null story!");
		}
		
		if (story == null || corruptParts || missingParts || hasMismatchFromMigration) {
			if (corruptParts) {
				// The final flag is retryCount > 0, so it is false on the first attempt.
				Logger.logAndReport(ReaderManager.TAG, LogCategory.OTHER, "(AN-3078) the story has corrupt parts ==> "
						+ loader.manager.storyId, retryCount > 0);
			}
			if (missingParts) {
				Logger.logError(ReaderManager.TAG, LogCategory.OTHER, "(AN-3079) the story has missing parts ==> "
						+ loader.manager.storyId);
			}
			if (hasMismatchFromMigration) {
				Logger.logError(ReaderManager.TAG, LogCategory.OTHER, "(the story has missing has corrupt parts from migration ==> "
						+ loader.manager.storyId);
			}
				
			
			// After three refetches the load gives up: bad results one to three each trigger a
			// retry, and a fourth bad result, seen with retryCount 3, reports the part-deleted
			// error.
			if (retryCount >= 3) {
				Logger.logAndReport(ReaderManager.TAG, LogCategory.OTHER,
						"has attempted to download before and failed", true);
				loader.callback.onStoryId(activity.getString(R.string.reader_part_deleted_error));
			} else if (!NetworkUtils.getInstance().isConnected()) {
				Logger.log(ReaderManager.TAG, LogCategory.OTHER, "User does not have network to download the meta data");
				loader.callback.onStoryId(activity.getString(R.string.reader_need_network_error));
			} else {
				retryCount++;
				StoryTask task = new StoryTask(loader.manager.storyId, BaseStory.StoryType.Story,
						AppState.getAppComponent().getConnectionUtils(),
						new StoryRefreshCallback(this, story, this));
				task.setPriority(NetworkRequestQueue.Priority.LEVEL_1);
				DownloadManager.getInstance().enqueue(task);
			}
		} else {
			if (story.getId().equals(loader.manager.storyId)) {
				Logger.log(ReaderManager.TAG, LogCategory.OTHER, "the story has been retrieved from the service " + loader.manager.storyId);
				loader.manager.unarchiveIfNeeded(story);
				// deliverLoadedStory drops this story if a newer load has started since this
				// task's loadId.
				loader.manager.deliverLoadedStory(loader.callback, story, loader.loadId);
				// Without download permission the work ends after delivery, with no feature fetch
				// or part download.
				if (!allowDownload) {
					return;
				}
				
				if (NetworkUtils.getInstance().isConnected()) {
					AppState.getAppComponent().getStoryService().fetchStoryFeatures(loader.manager.storyId,
							ReaderManager.DEFAULT_FEATURES, null);
				}
				
				List<Part> missing = loader.manager.getMissingParts(story);
				
				if (!missing.isEmpty()) {
					Logger.logWithMethod(ReaderManager.TAG, "doLoadStory()", LogCategory.MANAGER,
							"Downloading " + missing.size() + " missing text parts for story " + story.getId() + ", "
									+ story.getTitle());
					// Library status is set to 0 before the download starts.
					AppState.getAppComponent().getLibraryManager().updateStoryStatus(story, 0, true);
					StoryDownloader.downloadParts(story, missing,
							NetworkRequestQueue.Priority.LEVEL_4,
							new PartsDownloadCallback(this, story));
				}
			} else {
				// The stopped flag is checked again because it may have been set since the check
				// at the top.
				if (!loader.manager.stopped) {
					loader.callback.onStoryId(activity.getString(R.string.internal_error) + ". Unknown story to load");	
				}
			}
		}
	}
	
	@Override
	public void onStoryError(String storyId, String error) {
		// Errors for another story id, or after stop, are dropped; an empty error falls back to
		// the could-not-open message.
		if (loader.manager.stopped || !storyId.equals(loader.manager.storyId)) {
			return;
		}
		
		Logger.logError(ReaderManager.TAG, LogCategory.OTHER, "Cannot get the story meta data with id = " + storyId + ": " + error);
		if (TextUtils.isEmpty(error)) {
			loader.callback.onStoryId(activity.getString(R.string.reader_could_not_open_story_error));
		} else {
			loader.callback.onStoryId(error);
		}
	}

	
}
