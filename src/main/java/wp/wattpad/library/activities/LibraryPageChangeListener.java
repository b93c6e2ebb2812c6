/*
 * Keeps LibraryActivity in step with its ViewPager. Scrolling stops parent views from taking the
 * pager's touches, and a settled pager hides the soft keyboard. Selecting a page moves the
 * activity's currentPage and resets per-page action mode and selection.
 */
package wp.wattpad.library.activities;

import androidx.viewpager.widget.ViewPager;

import wp.wattpad.util.KeyboardUtils;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;

class LibraryPageChangeListener implements ViewPager.OnPageChangeListener
{


	final LibraryActivity activity;

	LibraryPageChangeListener( LibraryActivity libraryActivity )
	{

		activity = libraryActivity;
	}

	@Override
	public void onPageScrollStateChanged( int state )
	{

		if ( state != ViewPager.SCROLL_STATE_IDLE )
		{
			// While a drag or settle is in progress, parent views are asked not to intercept the
			// touch stream from the pager.
			activity.viewPager.requestDisallowInterceptTouchEvent( true );
		}
		else
		{
			if ( KeyboardUtils.isKeyboardVisible( activity ) )
			{
				KeyboardUtils.toggleKeyboard( activity );
			}
		}
	}

	@Override
	public void onPageSelected( int position )
	{
		Logger.info( LibraryActivity.TAG, LogCategory.USER_INTERACTION, "User is viewing their " + ( position == 0 ? "LIBRARY" : "ARCHIVE" ) );

		// This must run before currentPage is overwritten below, because both this call and
		// notifyTabChanged need the old page index.
		activity.pagerAdapter.onPageUnselected( activity.currentPage );
		LibraryActivity.notifyTabChanged( activity, activity.currentPage, position );
		activity.currentPage = position;

		if ( activity.getCurrentFragment() != null )
		{
			activity.actionModeHandler.finish();
			activity.getCurrentFragment().onTabReselected();
		}

		if ( activity.isEditing() )
		{
			activity.clearSelection();
			activity.refreshActionBar();
		}
	}

	@Override
	public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels )
	{
	}
}
