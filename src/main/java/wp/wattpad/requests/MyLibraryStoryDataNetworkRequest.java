/*
 * Fetches metadata for one or more stories in the logged-in user's library in a single request and
 * streams it through StoryParser. MyLibraryStoryParseListener calls notifySuccess once per parsed
 * story and removes its id from pendingIds. Ids still pending when parsing ends are each reported
 * as a failure with null, and a connection error reports each pending id with a StoryFailure.
 * Callbacks are therefore called once per story, not once per request.
 */
package wp.wattpad.requests;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import wp.wattpad.AppState;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.UrlUtils;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.network.connection.exceptions.ConnectionUtilsException;
import wp.wattpad.util.parser.StoryParser;

public class MyLibraryStoryDataNetworkRequest extends BaseNetworkRequest
{
	/**
	 * Failure value for one story when the whole request fails; toString gives "id: message".
	 */
	public static class StoryFailure
	{

		public Exception getException()
		{
			return exception;
		}

		@Override
		public String toString()
		{
			return (new StringBuilder()).append(storyId).append(": ").append(message).toString();
		}

		private Exception exception;
		private String message;
		private String storyId;

		public StoryFailure(String storyId, String message, Exception exception)
		{
			this.storyId = storyId;
			this.message = message;
			this.exception = exception;
		}
	}


	private MyLibraryStoryDataNetworkRequest(NetworkRequestCallback callback, String username, String... storyIds)
	{
		// The key appends the varargs array object, whose string form is its type and identity
		// hash rather than the ids, so every request gets its own key.
		super(NetworkRequestQueue.Priority.LEVEL_2, false, (new StringBuilder()).append(MyLibraryStoryDataNetworkRequest.class.getSimpleName()).append(storyIds).toString(), callback);
		// An empty id list is logged and then throws; a single id is accepted.
		if (storyIds.length == 0)
		{
			Logger.error(TAG, LogCategory.OTHER, "No story IDs specified in request to MyLibraryStoryDataNetworkRequest");
			throw new IllegalArgumentException("No story IDs were provided to this MyLibraryStoryDataNetworkRequest");
		}
		Map<String, String> params = new HashMap<>();
		params.put("fields", "stories(id,title,length,createDate,modifyDate,voteCount,readCount,commentCount,promoted,sponsor,language,user,description,cover,highlight_colour,completed,categories,numParts,readingPosition,deleted,dateAdded,lastPublishedPart(createDate),tags,copyright,rating,story_text_url(text),,parts(id,title,voteCount,commentCount,videoId,readCount,photoUrl,modifyDate,length,voted,deleted,text_url(text),dedication,lockedContent))");
		url = UrlUtils.addQueryParams(UrlManager.getUserLibraryStoriesUrl(username, storyIds), params);
		// Held as a set, so duplicate ids collapse and each id is reported at most once on each
		// failure path.
		pendingIds = new HashSet<>(Arrays.asList(storyIds));
	}

	public static MyLibraryStoryDataNetworkRequest create(NetworkRequestCallback callback, String... storyIds)
	{
		// Callers must handle a null return, which happens when no user is logged in.
		String username = AppState.getAppComponent().getLoginState().getUsername();
		if (username != null)
		{
			return new MyLibraryStoryDataNetworkRequest(callback, username, storyIds);
		}
		Logger.warn(TAG, LogCategory.OTHER, "Trying to hit the server to download a story's metadata, but the user is not logged in.");
		return null;
	}

	/**
	 * Sends one failure per pending id, each carrying the id, the logged message and the
	 * exception. pendingIds is left unchanged.
	 */
	private void notifyRemainingStoriesOnFailure(Exception exception, String message)
	{
		if (pendingIds != null)
		{
			for (String storyId : pendingIds)
			{
				Logger.verboseInMethod(TAG, "notifyRemainingStoriesOnFailure()", LogCategory.OTHER, (new StringBuilder()).append("Notifying ").append(storyId).append(" b/c there was an overall request failure").toString());
				notifyFailure(new StoryFailure(storyId, message, exception));
			}

		}
	}

	/**
	 * Static and package-visible so the parse listener can call it. Each missing id produces
	 * notifyFailure(null), so callbacks cannot tell which id was missing.
	 */
	static void notifyRemainingStoriesOnMissing(MyLibraryStoryDataNetworkRequest request)
	{
		if (request.pendingIds != null)
		{
			for (String storyId : request.pendingIds)
			{
				Logger.verboseInMethod(TAG, "notifyRemainingStoriesOnFailure()", LogCategory.OTHER, (new StringBuilder()).append("Notifying ").append(storyId).append(" b/c its metadata was not downloaded. Possibly deleted or removed from library.").toString());
				request.notifyFailure(null);
			}
		}
	}

	@Override
	public void run()
	{
		try
		{
			Logger.verbose(TAG, LogCategory.OTHER, (new StringBuilder()).append("request ").append(url).toString());
			MyLibraryStoryParseListener listener = new MyLibraryStoryParseListener(this);
			StoryParser parser;
			// The static shared parser, when set, is reused by every instance with this request's
			// listener installed. Otherwise each run builds a new parser.
			if (sharedRequest != null)
			{
				sharedRequest.setListener(listener);
				parser = sharedRequest;
			} else
			{
				parser = new StoryParser(listener, false, wp.wattpad.internal.model.stories.BaseStory.StoryType.Story, url);
			}
			AppState.getAppComponent().getConnectionUtils().requestAndParse(url, parser);
		}
		catch (ConnectionUtilsException e)
		{
			String message = (new StringBuilder()).append("ConnectionException while fetching/parsing multiple stories ").append(pendingIds).append(" for ").append(getKey()).append(": ").append(e.getMessage()).toString();
			Logger.warn(TAG, LogCategory.OTHER, message);
			notifyRemainingStoriesOnFailure(e, message);
		}
	}

	static final String TAG = "fantasy";
	private static StoryParser sharedRequest;
	Set<String> pendingIds;
	private String url;

}
