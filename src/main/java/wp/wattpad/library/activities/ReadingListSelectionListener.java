/*
 * Receives the result of a reading-list request started from a library action sheet. On success it
 * stops the sheet's progress and opens the list's stories screen with the library-selection flag
 * set. On failure it shows the error message in a snackbar and stops the progress.
 */
package wp.wattpad.library.activities;

import android.content.Intent;

import wp.wattpad.library.fragments.LibraryActionSheet;
import wp.wattpad.readinglist.ReadingList;
import wp.wattpad.readinglist.book.ReadingListCallback;
import wp.wattpad.ui.activities.ReadingListStoriesActivity;
import wp.wattpad.util.SnackbarUtils;

class ReadingListSelectionListener implements ReadingListCallback
{


	final LibraryActivity activity;
	final LibraryActionSheet sheet;

	ReadingListSelectionListener( LibraryActivity libraryActivity, LibraryActionSheet actionSheet )
	{

		activity = libraryActivity;
		sheet = actionSheet;
	}

	@Override
	public void onSuccess( ReadingList readingList )
	{

		// If the activity is no longer active when the callback arrives, both the launch and the
		// progress reset are skipped.
		if ( activity.isActive() )
		{
			sheet.showProgress( false );
			Intent intent = ReadingListStoriesActivity.newIntent( activity, readingList );
			intent.putExtra( "launch_library_selection", true );
			activity.startActivity( intent );
		}
	}

	@Override
	public void onFailure( int errorCode, String errorMessage )
	{

		SnackbarUtils.showSnackbar( activity.getContentView(), errorMessage );
		sheet.showProgress( false );
	}

	@Override
	public void onCancelled()
	{

	}
}
