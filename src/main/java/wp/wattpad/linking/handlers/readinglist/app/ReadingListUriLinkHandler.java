/*
 * Turns an app-scheme reading list link into an Intent for the activity that lists the list's
 * stories, after loading the list from the server through ReadingListLoader.
 */
package wp.wattpad.linking.handlers.readinglist.app;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import wp.wattpad.linking.handlers.base.WattpadLinkHandler;
import wp.wattpad.linking.handlers.readinglist.ReadingListLoader;
import wp.wattpad.linking.util.WattpadUriUtils;
import wp.wattpad.readinglist.ReadingList;
import wp.wattpad.ui.activities.ReadingListStoriesActivity;

/**
 * Handler for Reading List URIs.
 */
public final class ReadingListUriLinkHandler extends WattpadLinkHandler {
	/**
	 * Default constructor.
	 */
	public ReadingListUriLinkHandler() {
		super("storyapp://reading-list/[0-9]+(\\?.*)?");
	}

	@Override
	protected Intent generateIntent(Context context, String appLinkUri) throws Throwable {
		List<String> uriMatches = WattpadUriUtils.getPathSegments(appLinkUri);
		final String listId = uriMatches.get(1);
		if (listId == null || listId.length() == 0)  {
			throw new IllegalArgumentException("Passed an unexpected uri: " + appLinkUri);
		}

		// The loader returns null when the loaded list lacks an ID, an owner or the owner's
		// username, so each of those cases ends in the exception below.
		final ReadingList list = ReadingListLoader.getReadingList(listId);
		if (list == null) {
			throw new IllegalStateException("Failed to fetch Reading List for ID " + listId);
		}

		Intent intent = ReadingListStoriesActivity.newIntent(context, list);
		return intent;
	}
}
