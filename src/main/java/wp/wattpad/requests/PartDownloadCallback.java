/*
 * Callback for a single part download that checks the state of the whole story rather than the
 * response. onSuccess ignores its argument. A completed story that isn't a MyStory is logged and
 * its library status updated. An incomplete story is routed to onFailure, which asks
 * StoryDownloader to refresh it.
 */
package wp.wattpad.requests;

import wp.wattpad.AppState;
import wp.wattpad.tasks.StoryDownloader;
import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.internal.model.stories.BaseStory;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

public final class PartDownloadCallback implements NetworkRequestCallback
{

	final Part part;

	public PartDownloadCallback(Part downloadPart)
	{
		super();
		part = downloadPart;
	}

	@Override
	public void onSuccess(Object obj)
	{
		obj = part.getStory();
		if (obj == null)
		{
			return;
		}
		if (((Story) (obj)).isDownloadComplete())
		{
			// A completed MyStory gets neither a status update nor a refresh.
			if (((Story) (obj)).getType() != BaseStory.StoryType.MyStory)
			{
				Logger.debug(StoryDownloader.TAG, LogCategory.OTHER, (new StringBuilder()).append(((Story) (obj)).getTitle()).append(" finished downloading").toString());
				AppState.getAppComponent().getLibraryManager().updateStoryStatus(((Story) (obj)), 1, true);
				return;
			}
		} else
		{
			onFailure(null);
		}
	}

	@Override
	public void onFailure(Object obj)
	{
		// A part with no story is ignored on both paths.
		obj = part.getStory();
		if (obj == null)
		{
			return;
		} else
		{
			StoryDownloader.refreshStory(((Story) (obj)));
			return;
		}
	}
}
