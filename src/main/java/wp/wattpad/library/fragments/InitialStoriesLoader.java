/*
 * Pages stories from the fragment's tab source into its adapter, requesting ten at a time. It
 * stops at the first empty page or as soon as the fragment can no longer show dialogs. Each page's
 * offline ids are the page ids that also appear in the on-device set, which is read once at the
 * start. The first non-empty page triggers onDataChanged, and onLoadFinished receives whether any
 * page arrived.
 */
package wp.wattpad.library.fragments;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.util.AppPreferences;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;

class InitialStoriesLoader implements Runnable
{


	static final int NUMBER_OF_CHUNKS_TO_LOAD = 10;

	final LibraryFragment host;

	InitialStoriesLoader( LibraryFragment fragment )
	{

		host = fragment;
	}

	@Override
	public void run()
	{

		Set<String> onDeviceStories = host.animatedTabs.getOfflineStoryIds();

		int offset = 0;

		// Stories are loaded in chunks until no more are returned.
		boolean initialLoading = false;

		while ( host.canShowDialogs() )
		{
			List<Story> storyList = host.animatedTabs.getStories( NUMBER_OF_CHUNKS_TO_LOAD, offset, AppPreferences.getSortMode() );

			int requestedAmount = storyList.size();
			if ( requestedAmount == 0 )
			{
				break;
			}

			if ( !initialLoading )
			{
				// Notify once, when the first chunk has arrived.
				initialLoading = true;
				host.onDataChanged();
			}

			if ( !host.canShowDialogs() )
			{
				return;
			}

			// This block runs only while showGridMenuItem is false, and the flag is set right
			// after it, so id registration is limited to one page.
			if ( !host.showGridMenuItem )
			{
				for ( Story story : storyList )
				{
					if ( !host.canShowDialogs() )
					{
						return;
					}

					if ( story.getDetails() != null )
					{
						List<String> orderedIds = story.getDetails().getStoryIds();
						host.registerStoryIds( orderedIds );
					}
				}

				host.showGridMenuItem = true;
			}

			Set<String> newOfflineStories = new HashSet<>();
			for ( Story story : storyList )
			{
				newOfflineStories.add( story.getId() );
			}
			newOfflineStories.retainAll( onDeviceStories );

			Logger.debug( LibraryFragment.logTag, LogCategory.OTHER, "loadInitialStories: Adding " + storyList.size() + " stories to story collection" );

			host.getAdapter2().addStories( storyList, newOfflineStories, false );
			// The offset advances by the requested size, not by storyList.size(). With a size of
			// 10, pages start at 0, 10, 20 and so on until a page comes back empty.
			offset += NUMBER_OF_CHUNKS_TO_LOAD;
		}

		if ( !host.canShowDialogs() )
		{
			return;
		}

		host.onLoadFinished(initialLoading);
	}
}
