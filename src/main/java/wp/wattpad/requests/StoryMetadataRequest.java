/*
 * Fetches a story's metadata by running a second request inline on the current thread. run picks
 * the library-backed request for MODE_LOCAL and a StoryTask for any other mode. Both are wired to
 * a StoryMetadataCallback that holds this request. reportFailure logs the reason and forwards a
 * message to the Listener, if one is set.
 */
package wp.wattpad.requests;

import wp.wattpad.internal.model.stories.BaseStory;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.ConnectionUtils;

public class StoryMetadataRequest extends NetworkRequest
{
	public static interface Listener
	{
		public abstract void onFailure(String message);

		public abstract void onSuccess(Story story);
	}

	public static final class Mode
	{

		public static final int MODE_LOCAL = 1;
		public static final int MODE_REMOTE = 2;
		public static final int MODE_CACHED = 3;
		private static final int ALL[] = {
			1, 2, 3
		};

		protected Mode()
		{
		}
	}


    static final String TAG;
	String storyId;
	Listener callback;
	private ConnectionUtils loader;
	int mode;

	static
	{
		TAG = "autobiography";
	}

	public StoryMetadataRequest(int requestMode, String id, ConnectionUtils apiloader, Listener listener)
	{
		// The story id doubles as the queue key. The base class gets no callback because results
		// go through the Listener instead.
		super(NetworkRequestQueue.Priority.LEVEL_2, false, id, null);
		storyId = id;
		callback = listener;
		loader = apiloader;
		mode = requestMode;
	}

	@Override
	public void run()
	{
		// A null storyId ends run without any Listener call.
		if (storyId != null)
		{
			StoryMetadataCallback ownercallback = new StoryMetadataCallback(this);
            BaseNetworkRequest resultcallback;
			if (mode == Mode.MODE_LOCAL)
			{
				resultcallback = MyLibraryStoryDataNetworkRequest.create(ownercallback, storyId);
			} else
			{
				// MODE_REMOTE, MODE_CACHED and any unlisted value all take this branch; loader is
				// used only here.
				resultcallback = new wp.wattpad.tasks.StoryTask(storyId, BaseStory.StoryType.Story, loader, ownercallback);
			}
			if (resultcallback != null)
			{
				resultcallback.run();
				return;
			} else
			{
				// Only the local factory branch can leave resultcallback null.
				reportFailure("Request couldn't be created");
				return;
			}
		} else
		{
			return;
		}
	}

	final void reportFailure(Object reason)
	{
		Logger.error(TAG, LogCategory.OTHER, (new StringBuilder()).append("Unable to download meta data for ").append(storyId).append(" reason: ").append(reason).toString());
		if (callback != null)
		{
			callback.onFailure((new StringBuilder()).append("(StoryDataNetworkRequest) Story meta data failed : ").append(reason).toString());
		}
	}


}
