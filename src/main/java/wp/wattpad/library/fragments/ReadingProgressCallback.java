/*
 * Receives the part named by a story's reading progress and passes the outcome to
 * StoryOpener.open. The value is true only when a part arrived and its text file exists on disk.
 * It is false when the part is skipped or the fetch fails.
 */
package wp.wattpad.library.fragments;

import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.internal.storage.parts.BasePartCache;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.threading.ThreadUtils;

class ReadingProgressCallback implements BasePartCache.PartListener<Part>
{


	final StoryOpener owner;

	ReadingProgressCallback( StoryOpener opener )
	{

		owner = opener;
	}

	@Override
	public void onPartLoaded( Part part2 )
	{

		boolean handlingStorySelected = ( part2 != null ) && part2.getTextFile().exists();
		Logger.info( LibraryFragment.LOG_TAG, "onStorySelected()", LogCategory.OTHER, "hasReadingProgress() handlingStorySelected " + handlingStorySelected );
		ThreadUtils.runOnUiThread( () -> owner.open( handlingStorySelected ) );
	}

	@Override
	public void onPartSkipped( String part )
	{

		ThreadUtils.runOnUiThread( () -> owner.open( false ) );
	}

	@Override
	public void onError( String errorCode, String errorMessage )
	{

		Logger.error( LibraryFragment.LOG_TAG, "onStorySelected()", LogCategory.OTHER, "hasReadingProgress() error " + errorCode + " " + errorMessage );
		// The error is logged with its code and message, and then the story is opened as if no
		// local text exists.
		ThreadUtils.post( () -> owner.open( false ) );
	}
}
