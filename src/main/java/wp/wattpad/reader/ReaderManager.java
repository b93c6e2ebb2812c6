/*
 * Runs the reader's story loading and related background work. Story loads, part refreshes and
 * reading-position checks go to one executor created per manager, and results come back through
 * the listener interfaces, often posted to the main thread. Each load stamps loadId with a
 * monotonic time, and deliverLoadedStory passes on only the story whose request id still matches
 * while the manager is not stopped, so a newer load supersedes older ones. Reload methods clear
 * cached requests, stored part text and part rows before the story service fetches again.
 */
package wp.wattpad.reader;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Single;
import wp.wattpad.AppState;
import wp.wattpad.create.moderation.SafetyClassification;
import wp.wattpad.create.moderation.data.ModerationApi;
import wp.wattpad.tasks.StoryDownloader;
import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.internal.services.stories.StoryDetailType;
import wp.wattpad.internal.storage.parts.PartRepository;
import wp.wattpad.models.StoryRating;
import wp.wattpad.models.KeyValuePair;
import wp.wattpad.reader.readingmodes.common.ReadingModeUtils;
import wp.wattpad.reader.utils.PartUtils;
import wp.wattpad.requests.NetworkRequestQueue;
import wp.wattpad.util.UiHelper;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.UrlUtils;
import wp.wattpad.util.db.StoriesListDbAdapter;
import wp.wattpad.util.WpFeaturesManager;
import wp.wattpad.util.analytics.AnalyticsManager;
import wp.wattpad.util.analytics.properties.ActivityProperties;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.stories.manager.LibraryManager;
import wp.wattpad.util.threading.ExecutorFactory;
import wp.wattpad.util.threading.MainThread;

public class ReaderManager {
	static final String TAG = ReaderManager.class.getSimpleName();

	/**
	 * Detail types StoryLoadCallback fetches after a story loads, when downloads are allowed and
	 * the device is online.
	 */
	public static final EnumSet<StoryDetailType> DEFAULT_FEATURES = EnumSet.of(StoryDetailType.READING_PROGRESS, StoryDetailType.SOCIAL_PROOF);
	public static final EnumSet<StoryDetailType> SOCIAL_FEATURES = EnumSet.of(StoryDetailType.SOCIAL_PROOF);

	/**
	 * Despite its name, onStoryId receives an error message: StoryLoadCallback passes it
	 * user-facing error text.
	 */
	public interface StoryLoadListener {
		public void onStoryId(String error);
		public void onStoryLoaded(Story story);
	}
	
	public interface PartListener {
		public void onPart(Part part);
	}
	
	public interface ReadingPositionListener {
		public void onProgress(int partId, double progress);
	}
	
	ReaderActivity activity;
	
	ThreadPoolExecutor executor;
	
	String storyId;
	
	/**
	 * Volatile because executor tasks and service callbacks read it on other threads while stop
	 * sets it.
	 */
	volatile boolean stopped;
	
	/**
	 * Id of the latest load request, stamped from monotonic time; a result carrying an earlier id
	 * is dropped when it arrives.
	 */
	volatile long loadId;
	
	long loadStartTime;
	
	/**
	 * Reset to UNSET at each load; load timing is reported only once it holds DEVICE or NETWORK.
	 */
	LoadSource loadSource = LoadSource.UNSET;
	
	ReadingModeUtils.Mode readingMode;
	
	public ReaderManager(final ReaderActivity activity) {
		this.activity = activity;
		executor = ExecutorFactory.create("ReaderManager");
		storyId = getStoryIdFromIntent(activity.getIntent());
	}
	
	/**
	 * Adds the story to the library, queues download of its parts at LEVEL_4 priority with no
	 * listener, fetches comments when offline comments are enabled, and then posts
	 * StorySavedRunnable to the main thread.
	 */
	public void saveStory(final Story story, final LibraryManager.AddStoryCallback listener) {
		AppState.getAppComponent().getLibraryManager().addStoryToLibrary(story, true, true, listener);
		StoryDownloader.downloadStoryParts(story, NetworkRequestQueue.Priority.LEVEL_4, null);
		if (AppState.getAppComponent().getFeaturesManager().isEnabled(WpFeaturesManager.Feature.OFFLINE_COMMENTS)) {
			AppState.getAppComponent().getOfflineCommentManager().downloadComments(story);
		}
		
		MainThread.post(new StorySavedRunnable(this, story));
	}
	
	/** Refreshes the part's word count, stats and media from the server; the listener gets the part. */
	public void refreshPart(final Part part, final PartListener listener) {
		executor.execute(new PartFetchTask(this, part, listener));
	}

	public void refreshStoryInfo(final Story story) {
		AppState.getAppComponent().getStoryService().fetchStory(story.getId(), new StoryInfoRefreshCallback(this, story));
	}
	
	/**
	 * Resolves the reading mode on the executor first; in NORMAL mode the load then runs with
	 * allowNetwork false, unlike loadStoryWithCallback.
	 */
	public void loadStoryAsync(final StoryLoadListener callback) {
		executor.execute(new ResolveReadingModeRunnable(this, callback));
	}
	
	public void loadStoryWithCallback(final StoryLoadListener callback) {
		loadStoryInternal(callback, true);
	}

	/**
	 * Stamps loadId and loadStartTime with the same time so the task's result can be matched to
	 * this request; when the manager is stopped, the task is built but never queued.
	 */
	void loadStoryInternal(final StoryLoadListener callback, final boolean allowNetwork) {
		final long startTime = UiHelper.getMonotonicMillis();
		loadId = loadStartTime = startTime;
		loadSource = LoadSource.UNSET;
		StoryLoadTask task = new StoryLoadTask(this, allowNetwork, callback, startTime);
		if (!stopped) {
			executor.execute(task);
		}
	}
	
	/**
	 * Copies the paragraph, comment and parent comment targets into the reader controller,
	 * skipping empty values. It then removes those three extras so a later call on the same intent
	 * does not apply them again. It returns early when the intent or its extras are null.
	 */
	void applyIntentExtras(final Intent intent) {
		Bundle extras = intent != null ? intent.getExtras() : null;
		if (extras == null) {
			return;
		}
		
		activity.getReaderController().setIntentData(AppState.getAppComponent().getReaderIntentParser().parse(intent));
		String paragraphId = extras.getString("reader_paragraph_id");
		if (!TextUtils.isEmpty(paragraphId)) {			
			activity.getReaderController().setParagraphId(paragraphId);
		}
		String commentId = extras.getString("reader_comment_id");
		if (!TextUtils.isEmpty(commentId)) {			
			activity.getReaderController().setCommentId(commentId);
		}
		String parentCommentId = extras.getString("reader_comment_parent_id");
		if (!TextUtils.isEmpty(parentCommentId)) {			
			activity.getReaderController().setCommentParentId(parentCommentId);
		}
		
		intent.removeExtra("reader_paragraph_id");
		intent.removeExtra("reader_comment_id");
		intent.removeExtra("reader_comment_parent_id");
	}

	protected String getStoryIdFromIntent(final Intent intent) {
		if (intent != null && intent.getExtras() != null) {
			final Bundle extras = intent.getExtras();
			if (extras.containsKey("reader_story_id")) {
				return extras.getString("reader_story_id");
			}
		}
		
		return null;
	}

	/** Marks the part read while the reader is open; the listener hears of it on the main thread. */
	public void markPartRead(final PartListener listener, final Part part) {
		notifyPartLoaded(listener, part);
	}

	public void notifyPartLoaded(final PartListener callback, final Part part) {
		MainThread.post(new PartLoadedRunnable(this, part, callback));
	}
	
	/**
	 * Text files and stored part rows are deleted right away, before anyone subscribes; only the
	 * story fetch waits for subscription, and StoryPartsReloadCallback receives the emitter to
	 * finish the Completable.
	 */
	public Completable loadStoryParts(Story story) {
		AppState.getAppComponent().getRequestCache().invalidate(UrlManager.getStoryDetailsUrl(story.getId()));
		for (Part part : story.getParts()) {
			part.deleteTextFile();
		}
		
		PartRepository.getInstance().deleteStoryParts(story);
		return Completable.create(emitter -> fetchStoryWithCallback(story, emitter));
	}

	private void fetchStoryWithCallback(Story story, CompletableEmitter emitter) {
		AppState.getAppComponent().getStoryService().fetchStory(story.getId(), new StoryPartsReloadCallback(this, emitter));
	}
	
	/**
	 * The story-details cache entry is invalidated before the part lookup, so it is cleared even
	 * when this returns an error Completable.
	 */
	public Completable loadPartById(final Story story, final String partId) {
		AppState.getAppComponent().getRequestCache().invalidate(UrlManager.getStoryDetailsUrl(story.getId()));
		final Part part = PartUtils.findPart(story, partId);
		if (part == null) {
			return Completable.error(new IllegalArgumentException("Part ID does not exist in story!"));
		}
		
		part.deleteTextFile();
		PartRepository.getInstance().deletePart(part.getId());
		return Completable.create(emitter -> fetchStoryCallback(story, emitter));
	}

	private void fetchStoryCallback(Story story, CompletableEmitter emitter) {
		AppState.getAppComponent().getStoryService().fetchStory(story.getId(), new StoryPartsReloadCallback(this, emitter));
	}
	
	public void refreshStory(final String storyId) {
		String url = buildStoryQuery(storyId);
		
		AppState.getAppComponent().getRequestCache().invalidate(url);
	}
	
	/**
	 * Adds drafts=0, include_deleted=1 and a fields list to the story-part URL; refreshStory drops
	 * the cached response stored under exactly this URL.
	 */
	String buildStoryQuery(final String storyId) {

		String url = UrlManager.getStoryPartUrl(storyId);
		Map<String, String> params = new HashMap<String, String>();
		params.put("drafts", "0");
		params.put("include_deleted", "1");
		params.put("fields", "id,voteCount,commentCount,voted,readCount,photoUrl,videoId");

		return UrlUtils.addQueryParams(url, params);
	}

	public void loadReadingPosition(ReadingPositionListener callback, Story story) {
		executor.execute(new ReadingPositionCheckTask(this, story, callback));
	}
	
	/**
	 * Resolves to false at once for mature-rated stories, with no network call. Otherwise it is
	 * true only for a SAFE classification, and fetch errors count as UNSAFE and so give false.
	 */
	public Single<Boolean> checkStorySafety(final ModerationApi moderationApi, final Story story) {		
		if(story.getDetails().getRating() == StoryRating.MATURE.getValue()) {
			return Single.just(Boolean.valueOf(false));
		}
	
		return moderationApi.fetchSafetyClassification(story.getId())
				.onErrorReturnItem(SafetyClassification.UNSAFE)
				.map(classification -> {
					return classification == SafetyClassification.SAFE ? true : false;
				});
	}

	public boolean isStopped() {
		return stopped;
	}

	/**
	 * Sets stopped before queuing anything, so loads and deliveries that check it afterwards bail
	 * out; the optional progress saver is queued ahead of ReaderStopRunnable.
	 */
	public void stop(final Runnable storeProgress) {
		stopped = true;
		if (storeProgress != null) {
			executor.execute(storeProgress);
		}
		
		executor.execute(new ReaderStopRunnable(this));
	}

	public ReaderActivity getActivity() {
		return activity;
	}

	/**
	 * Preview loads apply the intent's extras first and request every StoryDetailType; nothing
	 * happens once stopped.
	 */
	void loadPreviewStory(final StoryLoadListener callback) {
		if (!isStopped()) {
			applyIntentExtras(activity.getIntent());
			AppState.getAppComponent().myStoryService().loadStory(storyId, EnumSet.allOf(StoryDetailType.class),
					new PreviewStoryLoadCallback(this, callback));
		}
	}

	/**
	 * When the story is in the stories list with that id, it is passed alone to the archive
	 * manager to unarchive, with no callback.
	 */
	void unarchiveIfNeeded(final Story story) {
		if (StoriesListDbAdapter.getInstance().isStoryInList("1338", story.getId())) {
			Logger.log(TAG, LogCategory.OTHER,
					"the story is apparently an archived story, attempt to unarchive it " + story.getId());
			// We try to unarchive this story
			List<String> stories = new ArrayList<String>();
			stories.add(story.getId());
			AppState.getAppComponent().archiveManager().unarchiveStories(stories, null);
		}
	}

	/**
	 * Load time is reported only when loadSource was set. It is the monotonic time since
	 * loadStartTime, with device_hit 1 for DEVICE and 0 otherwise: a load started at 1000 and
	 * delivered at 1450 reports 450.
	 */
	void deliverLoadedStory(final StoryLoadListener callback, final Story story, final long requestId) {
		// Only the most recent load request is delivered
		if (loadId == requestId && !stopped) {
			if (loadSource != LoadSource.UNSET) {
				long elapsed = UiHelper.getMonotonicMillis() - loadStartTime;
				int cacheIndicator = loadSource == LoadSource.DEVICE ? 1 : 0;
				AnalyticsManager.getInstance().sendEvent("internal_dev", "reader",
						null,
						"load_time", new KeyValuePair("device_hit", String.valueOf(cacheIndicator)),
						new KeyValuePair("story_load_time", String.valueOf(elapsed)),
						ActivityProperties.of(activity));
			}
			callback.onStoryLoaded(story);
		}
	}

	/**
	 * Lists the parts that lack a text file, skipping the current part. When the story has no
	 * current part, every part is listed, even those whose text exists.
	 */
	List<Part> getMissingParts(final Story story) {
		Part currentPart = story.getCurrentPart();
		List<Part> missing = new ArrayList<Part>();
		for (Part part : story.getParts()) {
			if (currentPart != null && (currentPart.getId().equals(part.getId()) || part.getTextFile().exists())) {
				continue;
			}
			missing.add(part);
		}
		return missing;
	}

	/**
	 * Sets library status 1 here and 2 when parts remain missing; StoryLoadCallback sets 0 before
	 * it downloads missing parts.
	 */
	void onStoryPartsFullyDownloaded(final Story story) {
		Logger.logWithMethod(TAG, "onStoryPartsFullyDownloaded()", LogCategory.MANAGER,
				"Story " + story.getId() + ", " + story.getTitle() + " finished downloading");
		AppState.getAppComponent().getLibraryManager().updateStoryStatus(story, 1, true);
	}

	void onStoryPartsDownloadIncomplete(final Story story, final String missingParts) {
		Logger.logWithMethod(TAG, "onStoryPartsDownloadIncomplete()", LogCategory.MANAGER,
				"Story " + story.getId() + ", " + story.getTitle() + " still missing some text parts: " + missingParts);
		AppState.getAppComponent().getLibraryManager().updateStoryStatus(story, 2, true);
	}
	
	enum LoadSource {
		UNSET,
		DEVICE,
		NETWORK,		
	}
}
