/*
 * Downloads the text of a story's parts by supplying URLs and saving to the TextDownloadRequest
 * base class. getUrl returns the story's stored text URL. When that URL is empty, or the story is
 * of MyStory type, shouldUseLegacy picks the query-built legacy URL instead. setDownloadUrl stores
 * a newly obtained text URL on the story and saves it through the story service that matches its
 * type.
 */
package wp.wattpad.requests;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.UrlUtils;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;

public class MultiTextNetworkRequest extends TextDownloadRequest
{

	public MultiTextNetworkRequest(int priority, String key, Story story, String storyId, File file, boolean includeParagraphIds, NetworkRequestCallback callback)
	{
		super(priority, key, file, callback);
		if (story == null)
		{
			throw new IllegalArgumentException("Story passed to MultiTextNetworkRequest constructor must be non-null");
		} else
		{
			this.story = story;
			this.includeParagraphIds = includeParagraphIds;
			// Stories of MyStory type always take the legacy path and skip the read-count
			// increment.
			fallbackUsed = story.getType() == wp.wattpad.internal.model.stories.BaseStory.StoryType.MyStory;
			this.storyId = storyId;
			return;
		}
	}

	public MultiTextNetworkRequest(int priority, String key, Story story, File file, boolean includeParagraphIds, NetworkRequestCallback callback)
	{
		super(priority, key, file, callback);
		if (story == null)
		{
			throw new IllegalArgumentException("Story passed to MultiTextNetworkRequest constructor must be non-null");
		}
		this.story = story;
		this.includeParagraphIds = includeParagraphIds;
		fallbackUsed = story.getType() == wp.wattpad.internal.model.stories.BaseStory.StoryType.MyStory;
		// When the story has an id, storyId stays null and getLegacyUrl requests by group_id.
		if (TextUtils.isEmpty(story.getId()))
		{
			Logger.logFlagged("MultiTextNetworkRequest", LogCategory.OTHER, "AN5065 Passed story id was null.", true);
			// Without a story id, request the texts by the comma-separated ids of its parts.
			List partIds = new ArrayList<>(story.getParts().size());
			for (Part part : story.getParts())
			{
				partIds.add(part.getId());
			}
			// For example, parts with ids 11 and 12 give "11,12", which is sent as the id
			// parameter.
			storyId = TextUtils.join(",", partIds);
		}
	}

	@Override
	protected String getLegacyUrl()
	{
		Map<String, String> params = new HashMap<>();
		// group_id is used only when no storyId was set and the story has its own id. Otherwise id
		// carries storyId, which may be one story id or a joined list of part ids.
		if (TextUtils.isEmpty(storyId) && !TextUtils.isEmpty(story.getId()))
		{
			params.put("group_id", story.getId());
		} else
		{
			params.put("id", storyId);
		}
		if (!fallbackUsed)
		{
			// Sent for every request except those for MyStory-type stories.
			params.put("increment_read_count", "1");
		}
		if (includeParagraphIds)
		{
			params.put("include_paragraph_id", "1");
		}
		return UrlUtils.addQueryParams(UrlManager.getStoryTextUrl(), params);
	}

	@Override
	protected String getTokenUrl()
	{
		return UrlManager.getStoryTokenUrl(story.getId());
	}

	@Override
	protected String getUrl()
	{
		return story.getTextUrl();
	}

	@Override
	protected boolean shouldUseLegacy()
	{
		return TextUtils.isEmpty(story.getTextUrl()) || fallbackUsed;
	}

	@Override
	protected void setDownloadUrl(String url)
	{
		story.setTextUrl(url);
		if (fallbackUsed)
		{
			// The cast assumes that stories of MyStory type are MyStory instances.
			AppState.getAppComponent().getMyStoryService().saveStory(null, (MyStory)story);
			return;
		} else
		{
			AppState.getAppComponent().getStoryService().saveStory(null, story);
			return;
		}
	}

	private Story story;
	private String storyId;
	private boolean includeParagraphIds;
}
