/*
 * Handles the edit menu item. When isLoaded is false and the active adapter has items, it starts
 * the activity's action mode with the fragment's callback; otherwise it shows a snackbar. The
 * click is consumed unless the fragment has no activity.
 */
package wp.wattpad.library.fragments;

import android.view.MenuItem;

import wp.wattpad.library.activities.LibraryActivity;
import wp.wattpad.util.SnackbarUtils;
import wp.wpbeta.R;

class LibraryMenuClickListener implements MenuItem.OnMenuItemClickListener {


	final StoryCollectionFragment library;

	LibraryMenuClickListener( StoryCollectionFragment fragment )
	{

		library = fragment;
	}

	@Override
	public boolean onMenuItemClick( MenuItem item )
	{

		if ( library.getActivity() == null )
		{
			return false;
		}

		if ( !library.isLoaded && ( library.getActiveAdapter().getCount() != 0 ) )
		{
			((LibraryActivity)library.getActivity()).startActionMode( library.getActionModeCallback() );
		}
		else
		{
			if ( library.getView() != null )
			{
				SnackbarUtils.showSnackbar( library.getView(), R.string.no_stories_to_edit );
			}
		}

		return true;
	}
}
