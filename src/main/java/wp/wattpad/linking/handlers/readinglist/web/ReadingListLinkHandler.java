/*
 * Turns a web reading list link, with an optional title slug after the numeric ID, into the same
 * list-stories Intent as the app-scheme handler, loading the list through ReadingListLoader first.
 */
package wp.wattpad.linking.handlers.readinglist.web;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import wp.wattpad.linking.handlers.base.WebLinkHandler;
import wp.wattpad.linking.handlers.readinglist.ReadingListLoader;
import wp.wattpad.linking.util.HttpUriUtils;
import wp.wattpad.readinglist.ReadingList;
import wp.wattpad.ui.activities.ReadingListStoriesActivity;

/**
 * Handler for Reading List URIs.
 */
public final class ReadingListLinkHandler extends WebLinkHandler {
	/**
	 * Default constructor.
	 */
	public ReadingListLinkHandler() {
		super("(http(s)?://)?((www|mobile)\\.)?storyapp\\.example/list/[0-9]+(-[^/]+)?(\\?.*)?");
	}

	@Override
	protected Intent generateIntent(Context context, String appLinkUri) throws Throwable {
		List<String> uriMatches = HttpUriUtils.getPathSegments(appLinkUri);
		// Index 1 is read as the list ID, the segment after "list" in the pattern.
		final String listId = uriMatches.get(1);

		if (listId == null || listId.length() == 0)  {
			throw new IllegalArgumentException("Passed an unexpected uri: " + appLinkUri);
		}

		final ReadingList list = ReadingListLoader.getReadingList(listId);
		// Null here covers a list missing its ID, owner or owner username, as checked by the
		// loader.
		if (list == null) {
			throw new IllegalStateException("Failed to fetch Reading List for ID: " + listId);
		}

		Intent intent = ReadingListStoriesActivity.newIntent(context, list);
		return intent;
	}
}
