/*
 * Switches a story collection fragment to its empty state. It hides the flipper, shows the refresh
 * layout, and picks the message and button from two facts: whether the library was downloaded and
 * whether a sync is running. The button gets an AddStoriesClickListener carrying the same
 * downloaded flag, so a click either opens discovery or starts a sync. Finally the owner is marked
 * as loaded.
 */
package wp.wattpad.library.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import wp.wattpad.AppState;
import wp.wattpad.models.Fonts;
import wp.wattpad.util.AppPreferences;
import wp.wpbeta.R;

class EmptyStateRunnable implements Runnable
{


	final StoryCollectionFragment owner;

	EmptyStateRunnable( StoryCollectionFragment holder )
	{

		owner = holder;
	}

	@Override
	public void run()
	{

		owner.viewFlipper.setVisibility( View.GONE );

		boolean libraryDownloaded = AppPreferences.isLibraryDownloaded();

		Button addStoriesButton = (Button)owner.getRefreshLayout().findViewById( R.id.add_stories_button );
		addStoriesButton.setTypeface( Fonts.buttonTypeface );
		addStoriesButton.setVisibility( View.VISIBLE );

		TextView emptyText = (TextView)owner.getRefreshLayout().findViewById( R.id.no_library_stories_text );

		if ( libraryDownloaded )
		{
			// Successful download, but empty library.
			owner.getRefreshLayout().setVisibility( View.VISIBLE );
			emptyText.setText( owner.getString( R.string.library_activity_no_stories ) );
			addStoriesButton.setText( owner.getString( R.string.add_stories_now ) );
		}
		else
		{
			owner.getRefreshLayout().setVisibility( View.VISIBLE );
			// If the library is not downloaded and no sync is running, the last download failed,
			// so the button offers a manual sync. While a sync runs, the button is hidden instead.
			if ( !( AppState.getAppComponent().libraryManager().isRunning() ) )
			{
				emptyText.setText( owner.getString( R.string.library_download_failed ) );
				addStoriesButton.setText( owner.getString( R.string.sync_library ) );
			}
			else
			{
				emptyText.setText( owner.getString( R.string.library_syncing_message ) );
				addStoriesButton.setVisibility( View.GONE );
			}
		}

		/**
		 * AddStoriesButton Clicklistener
		 */
		addStoriesButton.setOnClickListener( new AddStoriesClickListener( this, LibraryFragment.logTag, libraryDownloaded ));
		owner.isLoaded = true;
	}
}
