package wp.wattpad.seen.tracking;

import okhttp3.HttpUrl;

import wp.wattpad.internal.model.stories.Story;

/**
 * Identifies stories by their id, and adds that id to the url as the itemid query parameter.
 */
public final class StorySeenTracker extends SeenTracker
{
	public StorySeenTracker(String id, SeenLocation location, boolean deduplicate, String prompt,
				   String action, HttpUrl httpUrl)
	{
		// The marker argument is passed as null and the superclass ignores it.
		super(id, location, deduplicate, prompt, action, httpUrl, null);
	}

	@Override
	protected String extractId(Object item)
	{
		// Items that are not Stories get a null id, so isUnseen reports them as not unseen and
		// markSeen never records them.
		return item instanceof Story ? ((Story)item).getId() : null;
	}

	@Override
	public String buildUrl(Object item)
	{
		// Only Stories get the itemid parameter; any other item falls back to the base url
		// unchanged.
		if (item instanceof Story)
		{
			return getHttpUrl()
					.newBuilder()
					.addQueryParameter("itemid", ((Story)item).getId())
					.build()
					.toString();
		}
		else
		{
			return super.buildUrl(item);
		}
	}
}
