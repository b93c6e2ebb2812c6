/*
 * Scrolls a collection back to the top. When the empty-state refresh layout is missing or not
 * visible, the grid and list are reset to position zero. Otherwise the section's empty-state
 * scroll view is scrolled back to its origin.
 */
package wp.wattpad.library.fragments;

import android.view.View;

import wp.wpbeta.R;

class LibraryScrollReset implements Runnable
{


	final StoryCollectionFragment library;

	LibraryScrollReset( StoryCollectionFragment fragment )
	{

		library = fragment;
	}

	@Override
	public void run()
	{

		View refreshLayout = library.getRefreshLayout();
		if ( ( refreshLayout == null ) || ( refreshLayout.getVisibility() != View.VISIBLE ) )
		{
			if ( library.gridView != null )
			{
				library.gridView.setSelection( 0 );
			}
			if ( library.listView != null )
			{
				library.listView.setSelection( 0 );
			}
		}
		else
		{
			// The Library section uses the library scroll view, and every other section uses the
			// archive one.
			View foundScrollView = refreshLayout.findViewById( library.getSection() == StoryCollectionFragment.Section.Library ? R.id.no_library_stories_scrollview : R.id.no_archive_stories_scrollview );
			if ( foundScrollView != null )
			{
				foundScrollView.scrollTo( 0, 0 );
			}
		}
	}
}
