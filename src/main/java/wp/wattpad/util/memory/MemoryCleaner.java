/*
 * Gathers the story and part repositories, the part cache, the detail database adapters and the
 * Glide instance so that one call can start a clearing pass. initialize splits that pass in two.
 * The image task is posted to the UI thread, and a second task that is handed the whole cleaner is
 * queued on a background thread through ThreadUtils. The two are submitted in that order but run
 * on different threads, so neither waits for the other.
 */
package wp.wattpad.util.memory;

import android.content.Context;

import wp.wattpad.internal.services.stories.MyStoryService;
import wp.wattpad.internal.services.stories.StoryRepository;
import wp.wattpad.internal.model.parts.details.db.PartSocialDetailsDbAdapter;
import wp.wattpad.internal.services.stories.details.ReadingProgressDetailsDbAdapter;
import wp.wattpad.internal.services.stories.details.StoryDetailsDbAdapter;
import wp.wattpad.internal.services.stories.details.StoryPromotionDetailsDbAdapter;
import wp.wattpad.internal.services.stories.details.StorySocialDetailsDbAdapter;
import wp.wattpad.internal.storage.parts.PartCache;
import wp.wattpad.internal.storage.parts.PartRepository;
import wp.wattpad.util.threading.ThreadUtils;

public class MemoryCleaner implements MemoryMonitor
{
	private final StoryRepository storyService;
	private final MyStoryService myStoryService;
	private final StoryDetailsDbAdapter storyDetailsService;
	private final StorySocialDetailsDbAdapter storySocialProofService;
	private final ReadingProgressDetailsDbAdapter readingProgressDetailsService;
	private final StoryPromotionDetailsDbAdapter storyPromotionsService;
	private final PartRepository partService;
	private final PartCache myPartService;
	private final PartSocialDetailsDbAdapter partSocialDetailsService;
	/**
	 * Holds the Glide instance, looked up once from the context in the constructor so that
	 * initialize needs no context of its own.
	 */
	private final com.bumptech.glide.Glide refWatcher;

	public MemoryCleaner(Context context, StoryRepository storyService, MyStoryService myStoryService, StoryDetailsDbAdapter storyDetailsService, 
			StorySocialDetailsDbAdapter storySocialProofService, ReadingProgressDetailsDbAdapter readingProgressDetailsService, StoryPromotionDetailsDbAdapter storyPromotionsService, PartRepository partService, 
			PartCache myPartService, PartSocialDetailsDbAdapter partSocialDetailsService)
	{
		this.storyService = storyService;
		this.myStoryService = myStoryService;
		this.storyDetailsService = storyDetailsService;
		this.storySocialProofService = storySocialProofService;
		this.readingProgressDetailsService = readingProgressDetailsService;
		this.storyPromotionsService = storyPromotionsService;
		this.partService = partService;
		this.myPartService = myPartService;
		this.partSocialDetailsService = partSocialDetailsService;
		refWatcher = com.bumptech.glide.Glide.get(context);
	}

	/**
	 * These static readers each return one private field of the given cleaner. That cleaner is the
	 * same object that initialize hands to its background runnable.
	 */
	public static final StoryRepository getStoryService(MemoryCleaner cleaner)
	{
		return cleaner.storyService;
	}

	public static final MyStoryService getMyStoryService(MemoryCleaner cleaner)
	{
		return cleaner.myStoryService;
	}

	public static final PartSocialDetailsDbAdapter getPartSocialDetailsService(MemoryCleaner cleaner)
	{
		return cleaner.partSocialDetailsService;
	}

	public static final PartCache getMyPartService(MemoryCleaner cleaner)
	{
		return cleaner.myPartService;
	}

	public static final PartRepository getPartService(MemoryCleaner cleaner)
	{
		return cleaner.partService;
	}

	public static final ReadingProgressDetailsDbAdapter getReadingProgressDetailsService(MemoryCleaner cleaner)
	{
		return cleaner.readingProgressDetailsService;
	}

	public static final StoryDetailsDbAdapter getStoryDetailsService(MemoryCleaner cleaner)
	{
		return cleaner.storyDetailsService;
	}

	public static final StoryPromotionDetailsDbAdapter getStoryPromotionsService(MemoryCleaner cleaner)
	{
		return cleaner.storyPromotionsService;
	}

	public static final StorySocialDetailsDbAdapter getStorySocialProofService(MemoryCleaner cleaner)
	{
		return cleaner.storySocialProofService;
	}

	// Clears the image memory cache on the UI thread and the service caches in the background
	@Override
	public void initialize()
	{
		// The Kotlin function gets the Glide instance now, and FunctionRunnable adapts it to a
		// Runnable so that ThreadUtils can post it to the UI thread.
		kotlin.jvm.functions.Function0 clearImageMemory = new ImageMemoryClearFunction(refWatcher);
		ThreadUtils.runOnUiThread(new FunctionRunnable(clearImageMemory));
		// Passes this cleaner rather than the individual services, and runs off the UI thread, so
		// it may finish before or after the image task.
		ThreadUtils.execute(new ServiceCacheClearRunnable(this));
	}

}
