package wp.wattpad.tasks;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.internal.model.stories.BaseStory.StoryType;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.requests.BaseNetworkRequest;
import wp.wattpad.requests.ImageDownloadNetworkRequest;
import wp.wattpad.requests.MultiTextNetworkRequest;
import wp.wattpad.requests.NetworkRequestCallback;
import wp.wattpad.requests.PartDownloadCallback;
import wp.wattpad.util.DownloadManager;
import wp.wattpad.util.image.ImageManager;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

/**
 * Class to handle retrieval of story data over the network.
 */

public class StoryDownloader
{
	/**
	 * The tag also prefixes the download task keys built in this class.
	 */
	public static final String TAG = "tragedy";

	/**
	 * Queues a cover download task for the story.
	 *
	 * @param story the story to download the cover of
	 * @param priority the priority of the task
	 */
	public static void downloadStory(Story story, int priority, NetworkRequestCallback callback)
	{
		if (callback == null)
		{
			// When no callback is given, a StoryCallback for this story is used.
			callback = new StoryCallback(story);
		}

		// The key joins the cover and the MyStory flag, so an own copy and a library copy with the
		// same cover get different keys.
		ImageDownloadNetworkRequest downloadTask = new ImageDownloadNetworkRequest(story.getCover(), priority,
				TAG + story.getCover() + (story.getStoryType() == StoryType.MyStory),
				callback, ImageManager.ImageDir.PERMANENT);
		DownloadManager.getInstance().enqueue(downloadTask);
	}

	/**
	 * Queues a download task for the parts of a story.
	 *
	 * @param story The story to check parts for.
	 * @param priority
	 *            the priority of this task
	 */
	public static void downloadStoryParts(Story story, int priority, NetworkRequestCallback callback)
	{
		// This key has the same form as the default in createStoryTask, for example TAG + "123" +
		// "false".
		String key = TAG + story.getId() + (story.getStoryType() == StoryType.MyStory);

		// Collect the parts that have an ID.
		List<Part> partsToDownload = new ArrayList<Part>();
		// The filtered list only decides whether anything can be downloaded. The task below is
		// still built from the whole story.
		for (Part part : story.getParts())
		{
			if (part.getId() == null)
			{
				continue;
			}

			partsToDownload.add(part);
		}

		// Nothing is queued, and no callback is called, when no part has an ID.
		if (partsToDownload.isEmpty())
		{
			return;
		}

		// The task fails when it starts on a mobile network.
		boolean wifiOnly = true;

		BaseNetworkRequest downloadTask = createStoryTask(key, story, wifiOnly, priority,
				callback == null ? createPartInformation(story.getParts().get(0)) : callback);
		DownloadManager.getInstance().enqueue(downloadTask);
	}

	/**
	 * Download the parts for this story.
	 *
	 * @param story the story all of the parts are associated with.
	 * @param parts a list of parts to download.
	 * @param priority the priority for the task.
	 */
	public static void downloadParts(Story story, List<? extends Part> parts, int priority, NetworkRequestCallback callback)
	{
		NetworkRequestCallback partTaskCallback;

		if (story == null)
		{
			Logger.warn(TAG, LogCategory.OTHER, "null story passed to downloadPartsText");
			return;
		}

		if (parts == null)
		{
			Logger.warn(TAG, LogCategory.OTHER, "null parts list passed to downloadPartsText");
			return;
		}

		if (parts.isEmpty())
		{
			return;
		}

		// A single part is queued as its own PartDownloadTask, while several parts share one
		// StoryDownloadTask.
		if (parts.size() == 1)
		{
			Part part = parts.get(0);
			// If no callback passed in, create a PartTaskCallback
			partTaskCallback = (callback == null) ? new PartDownloadCallback(part) : callback;
			if (part != null && part.getId() != null)
			{
				DownloadManager.getInstance().enqueue(new PartDownloadTask(part,
					priority, PartDownloadTask.class.getSimpleName() + part.getId(), part.getTextFile(), partTaskCallback));
			}
			else
			{
				if (part == null)
				{
					Logger.log(TAG, LogCategory.OTHER, "Part to download is invalid! Part is NULL", true);
				}
				else
				{
					Logger.log(TAG, LogCategory.OTHER, "Part to download is invalid! Part ID is NULL", true);
				}
				// Nothing is queued. The failure is reported right away on the calling thread.
				partTaskCallback.onFailure("Part to download is invalid!");
			}

			return;
		}
		else
		{
			boolean wifiOnly = true;

			// A null key makes createPartsTask build the key from the joined part IDs.
			BaseNetworkRequest downloadTask = createPartsTask(null, story, parts,
					wifiOnly, priority, callback == null ? createPartInformation(parts.get(0)) : callback);
			DownloadManager.getInstance().enqueue(downloadTask);
		}
	}
	/**
	 * Creates a download task for the given parts.
	 */
	private static BaseNetworkRequest createPartsTask(String key, Story story,
		List<? extends Part> parts, boolean wifiOnly, int priority, NetworkRequestCallback callback)
	{
		String partIds;

		List<String> partIdsList = new ArrayList<String>(parts.size());
		for (Part part : parts)
		{
			// Each part's ID is added as it is. For example, IDs "11" and "12" give partIds
			// "11,12" and the key TAG + "11,12".
			partIdsList.add(part.getId());
		}

		partIds = TextUtils.join(",", partIdsList);

		// Own stories are stored in the private "MyStories" directory and all others in "Stories".
		// getDir creates the directory if it is missing.
		String dirName = (story.getStoryType() == StoryType.MyStory) ? "MyStories"
				: "Stories";
		File storageDir = AppState.getContext().getDir(dirName, Context.MODE_PRIVATE);

		key = (key == null) ? TAG + partIds : key;

		BaseNetworkRequest task = new MultiTextNetworkRequest(priority, key, story, partIds, storageDir, wifiOnly, callback);

		return task;
	}

	/**
	 * Create a downloader task, but do not execute it.
	 *
	 * @param key the key to use for the task
	 * @param story the story to download into a task
	 * @param wifiOnly whether or not the download task should fail when activated on a mobile network (set to false to allow mobile data downloads)
	 * @param priority the priority to use for the download
	 */
	public static BaseNetworkRequest createStoryTask(String key, Story story,
		boolean wifiOnly, int priority, NetworkRequestCallback callback)
	{
		boolean canonical = (story.getStoryType() == StoryType.MyStory);
		String dirName = (canonical) ? "MyStories" : "Stories";
		File storageDir = AppState.getContext().getDir(dirName, Context.MODE_PRIVATE);
		// A null key falls back to TAG + story ID + MyStory flag, which matches the key built in
		// downloadStoryParts.
		key = (key == null) ? TAG + story.getId() + canonical : key;
		return new MultiTextNetworkRequest(priority, key, story, storageDir, wifiOnly, callback);
	}

	/**
	 * Creates the task callback for a part download.
	 *
	 * @param part the part associated with the download
	 * @return the new task callback
	 */
	private static NetworkRequestCallback createPartInformation(final Part part)
	{
		return new PartDownloadCallback(part);
	}

	/**
	 * Refreshes the story through the library or the user's own stories,
	 * depending on its type.
	 *
	 * @param story the story to refresh
	 */
	public static void refreshStory(Story story)
	{
		// Library stories are refreshed by the library manager, and own stories by the my-stories
		// manager, which needs the MyStory cast.
		if (story.getStoryType() != StoryType.MyStory)
		{
			AppState.getAppComponent().getLibraryManager().updateStoryStatus(story, 2, true);
		}
		else
		{
			AppState.getAppComponent().getMyWorksManager().updateStory((MyStory) story, null);
		}
	}
}
