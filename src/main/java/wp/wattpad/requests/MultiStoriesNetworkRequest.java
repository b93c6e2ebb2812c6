/*
 * Downloads lists of stories from a URL and hands callbacks a StoriesResult with the parsed
 * stories and the next page URL. FIRST mode reads one page, while SECOND mode keeps requesting
 * pages until none is reported and gathers every story into the same result. Pages normally go
 * through StoryParser, whose MultiStoriesParseListener writes stories and nextUrl into the shared
 * result. With setSinglePage(true) in FIRST mode, the page is instead fetched through the HTTP
 * cache and read as a JSON object.
 */
package wp.wattpad.requests;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.network.connection.enums.CachePolicy;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.network.connection.exceptions.ConnectionUtilsException;
import wp.wattpad.util.parser.StoryParser;

public class MultiStoriesNetworkRequest extends BaseNetworkRequest
{
	/**
	 * The class is non-static and its fields are package-visible so the parse listener can fill it
	 * in during parsing.
	 */
	public class StoriesResult
	{

		public String getNextUrl()
		{
			return nextUrl;
		}

		public List<Story> getStories()
		{
			return stories;
		}

		String nextUrl;
		List<Story> stories;

		public StoriesResult()
		{
			stories = new ArrayList<>();
		}
	}

	public static final class FetchMode
	{

		public static final int FIRST = 1;
		public static final int SECOND = 2;
		private static final int VALUES[];

		static 
		{
			VALUES = (new int[] {
				FIRST, SECOND
			});
		}

		protected FetchMode()
		{
		}
	}


	public MultiStoriesNetworkRequest(String url, int priority, int mode, NetworkRequestCallback callback)
	{
		// The key is TAG plus the URL, so two requests for the same URL share a key whatever their
		// mode.
		super(priority, false, (new StringBuilder()).append(TAG).append(url).toString(), callback);
		this.url = url;
		this.mode = mode;
	}

	@Override
	public void run()
	{
		try
		{
			// Single-page FIRST mode parses the JSON object directly instead of going through
			// StoryParser.
			if (singlePage && mode == FetchMode.FIRST)
			{
				StoriesResult pageResult = new StoriesResult();
				JSONObject response = (JSONObject)AppState.getAppComponent().getConnectionUtils().requestWithCache(CachePolicy.USE_HTTP_CACHE, url, null, HttpMethod.GET, ResponseType.JSON_OBJECT);
				pageResult.nextUrl = JsonUtils.getStringOrDefault(response, "nextUrl", null);
				JSONArray storiesArray = JsonUtils.getJsonArrayOrDefault(response, "stories", null);
				if (storiesArray != null)
				{
					for (int i = 0; i < storiesArray.length(); i++)
					{
						try
						{
							// A story entry that throws ClassCastException is logged and skipped,
							// and the rest of the page is still delivered.
							pageResult.stories.add(new Story(JsonUtils.getJsonObjectOrDefault(storiesArray, i, null)));
						}
						catch (ClassCastException e)
						{
							Logger.logException(TAG, LogCategory.OTHER, (new StringBuilder()).append("MultiStoriesNetworkRequest_ClassCastException on url: ").append(url).append(", message: ").append(e.getMessage()).toString(), e, true);
						}
					}

				}
				notifySuccess(pageResult);
				return;
			}
			StoriesResult result = new StoriesResult();
			// Starting nextUrl at the start URL lets the loop treat the first page like any later
			// one.
			result.nextUrl = url;
			// In SECOND mode, keep following nextUrl until no further page is reported.
			do
			{
				String pageUrl = result.nextUrl;
				// nextUrl is cleared before each page, so only a nextUrl reported by this page can
				// continue the loop; a stale value would refetch the same page forever. For
				// example, in SECOND mode page one reports page two and page two reports nothing,
				// so two requests are made. In FIRST mode the loop runs once and the reported
				// nextUrl stays in the result for the caller.
				result.nextUrl = null;
				StoryParser parser = new StoryParser(new MultiStoriesParseListener(this, result), false, wp.wattpad.internal.model.stories.BaseStory.StoryType.Story, pageUrl);
				AppState.getAppComponent().getConnectionUtils().requestAndParse(pageUrl, parser);
			} while (mode == FetchMode.SECOND && result.nextUrl != null);
			notifySuccess(result);
		}
		catch (ConnectionUtilsException e)
		{
			notifyFailure(e.getMessage());
		}
	}

	public void setSinglePage(boolean singlePage)
	{
		this.singlePage = singlePage;
	}

	private static final String TAG = "description";
	private int mode;
	private boolean singlePage;
	private String url;

}
