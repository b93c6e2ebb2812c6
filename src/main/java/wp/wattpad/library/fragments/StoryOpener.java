/*
 * Opens a tapped library story and decides whether its current part text is already on the device.
 * When the device is connected, or the library manager finds the story in the list with the
 * literal id, one of three paths runs. The parts may already be loaded, one part may be fetched
 * from reading progress through ReadingProgressCallback, or all parts may be fetched through
 * StorySelectionPartsListener while a loading indicator shows. An offline story outside that list
 * opens directly with false, and an unknown id goes to showStoryFallback.
 */
package wp.wattpad.library.fragments;

import android.app.Activity;

import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.internal.storage.parts.PartRepository;
import wp.wattpad.ui.adapters.BaseStoryAdapter;
import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.stories.manager.LibraryManager;
import wp.wattpad.util.threading.ThreadUtils;

class StoryOpener implements Runnable {

	final LibraryFragment host;
	final BaseStoryAdapter.StoryItem storyItem;
	final Activity activity;

	StoryOpener( LibraryFragment fragment, BaseStoryAdapter.StoryItem item, Activity hostActivity )
	{

		host = fragment;
		storyItem = item;
		activity = hostActivity;
	}

	@Override
	public void run()
	{

		Story story = host.storyRepository.getStoryById( storyItem.getId() );

		if ( story != null )
		{
			Logger.info( LibraryFragment.LOG_TAG, "onStorySelected()", LogCategory.USER_INTERACTION, "User tapped story " + story.getTitle() );

			if ( NetworkUtils.getInstance().isConnected() || LibraryManager.isStoryInList( story.getId(), "1339" ) )
			{
				if ( story.hasLoadedPartsArray() )
				{
					Part part = story.getCurrentPart();
					// This is true only when a current part exists and its text file is on disk.
					// The flag is what openStoryInternal receives as handled.
					boolean handlingStorySelected = ( part != null ) && part.getTextFile().exists();
					Logger.info( LibraryFragment.LOG_TAG, "onStorySelected()", LogCategory.OTHER, "story.hasLoadedPartsArray() handlingStorySelected " + handlingStorySelected );
					ThreadUtils.runOnUiThread( () -> open( handlingStorySelected ) );
				}
				else if ( story.getReadingProgress() != null && story.getReadingProgress().getCurrentPartId() != null )
				{
					String firstPartId = story.getReadingProgress().getCurrentPartId();
					Logger.info( LibraryFragment.LOG_TAG, "onStorySelected()", LogCategory.OTHER, "hasReadingProgress() retrieving part from service " + firstPartId );
					PartRepository.getInstance().getPart( firstPartId, null, new ReadingProgressCallback( this ) );
				}
				else
				{
					Logger.info( LibraryFragment.LOG_TAG, "onStorySelected()", LogCategory.OTHER, "getParts() retrieivng all parts from service, just to find the first one " );

					// The loading indicator shown here is cleared by open through hideLoading.
					ThreadUtils.runOnUiThread( host::showLoading );

					PartRepository.getInstance().getStoryParts(story, null, new StorySelectionPartsListener( this ) );
				}
			}
			else
			{
				// This branch bypasses open, so hideLoading is not called, and it passes false to
				// openStoryInternal on the UI thread.
				Activity current = activity;
				BaseStoryAdapter.StoryItem item = storyItem;
				StoryOpener opener = this;
				ThreadUtils.runOnUiThread(() -> opener.openStory(current, item));
			}
		}
		else
		{
			// Unlike the other branches, this call is made on the current thread rather than
			// posted to the UI thread.
			host.showStoryFallback( activity, storyItem );
		}
	}

	private void openStory( Activity activity, BaseStoryAdapter.StoryItem item )
	{

		host.openStoryInternal(activity, item, false);
	}

	/**
	 * Opens the item once the lookups are done; handled tells whether its part text is on the
	 * device.
	 */
	void open( boolean handled )
	{

		host.hideLoading();
		host.openStoryInternal( activity, storyItem, handled );
	}
}
