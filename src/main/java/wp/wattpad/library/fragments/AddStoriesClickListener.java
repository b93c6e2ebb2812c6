/*
 * Handles the empty-library button. When the library was already downloaded, it opens discovery.
 * Otherwise it starts a library sync, but only if no sync is running and the network is connected.
 */
package wp.wattpad.library.fragments;

import android.view.View;

import wp.wattpad.AppState;
import wp.wattpad.discover.home.ui.activities.DiscoverActivity;
import wp.wattpad.ui.listeners.TaggedClickListener;
import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.SnackbarUtils;
import wp.wpbeta.R;

class AddStoriesClickListener extends TaggedClickListener
{

	final EmptyStateRunnable parent;
	final boolean showDiscover;

	AddStoriesClickListener( EmptyStateRunnable parentRunnable, String tag, boolean discover )
	{

		super( tag );
		parent = parentRunnable;
		showDiscover = discover;
	}

	@Override
	public void onViewClicked( View view )
	{
		if ( showDiscover )
		{
			parent.owner.getActivity().startActivity( DiscoverActivity.newIntent( parent.owner.getActivity() ) );
		}
		else
		{
			// While a sync is already in progress the click does nothing, so repeated taps do not
			// start a second sync from here.
			if ( AppState.getAppComponent().libraryManager().isRunning() )
			{
				// Do nothing
			}
			else if ( !( NetworkUtils.getInstance().isConnected() ) )
			{
				// When offline, a long snackbar is shown instead, and only if the fragment still
				// has a view.
				if ( parent.owner.getView() != null )
				{
					SnackbarUtils.showLongSnackbar( parent.owner.getView(), R.string.service_unavailable_error );
				}
			}
			else
			{
				parent.owner.markNeedsActivityRefresh();
				AppState.getAppComponent().librarySyncManager().sync();
			}
		}
	}
}
