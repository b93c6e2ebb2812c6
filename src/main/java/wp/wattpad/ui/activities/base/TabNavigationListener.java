/*
 * Handles taps on the tab navigation bar for a WattpadActivity. When the user is logged out,
 * tapping library, create, updates or profile shows a login prompt for that action and stops
 * there; discover and any other button carry on. When the chooser is not visible, a tap only
 * closes the chooser and refreshes the tabs. Otherwise the chosen tab's screen is started through
 * startTabActivity, or the create tab is opened.
 */
package wp.wattpad.ui.activities.base;

import android.content.Intent;

import wp.wattpad.library.activities.LibraryActivity;
import wp.wattpad.profile.ProfileActivity;
import wp.wattpad.social.SocialHubActivity;
import wp.wattpad.ui.LoginPromptDialog;
import wp.wattpad.ui.views.TabNavigationBar;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;

class TabNavigationListener implements TabNavigationBar.OnButtonClickListener
{
	final WattpadActivity activity;

	TabNavigationListener(WattpadActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onTabNavigationBarButtonClicked(TabNavigationBar.ButtonType button, boolean chooserVisible)
	{
		if (!activity.loginState.isLoggedIn())
		{
			switch (button)
			{
				case LIBRARY:
					LoginPromptDialog.newInstance(LoginPromptDialog.Action.ACTION_VIEW_LIBRARY).showDialog(activity.getSupportFragmentManager());
					return;
				case CREATE:
					LoginPromptDialog.newInstance(LoginPromptDialog.Action.ACTION_CREATE_STORY).showDialog(activity.getSupportFragmentManager());
					return;
				case UPDATES:
					LoginPromptDialog.newInstance(LoginPromptDialog.Action.ACTION_VIEW_UPDATES).showDialog(activity.getSupportFragmentManager());
					return;
				case PROFILE:
					LoginPromptDialog.newInstance(LoginPromptDialog.Action.ACTION_VIEW_PROFILE).showDialog(activity.getSupportFragmentManager());
					return;
			}
		}

		if (!chooserVisible)
		{
			activity.closeTabChooser();
			activity.refreshTabs();
		}
		else
		{
			switch (button)
			{
				case LIBRARY:
					Intent libraryIntent = LibraryActivity.newIntent(activity);
					activity.startTabActivity(libraryIntent);
					break;

				case CREATE:
					activity.openCreateTab();
					break;

				case UPDATES:
					Intent updatesIntent = new Intent(activity, SocialHubActivity.class);
					// Reorder-to-front together with single-top brings an existing updates screen
					// forward instead of stacking a new copy.
					updatesIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					updatesIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					activity.startTabActivity(updatesIntent);
					break;

				case PROFILE:
					Intent profileIntent = new Intent(activity, ProfileActivity.class);
					// Opens the logged-in user's own profile, marked as a top-level screen.
					profileIntent.putExtra("INTENT_PROFILE_USERNAME", activity.accountManager.getLoginUserName());
					profileIntent.putExtra("INTENT_IS_TOP_LEVEL_ACTIVITY", true);
					profileIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					profileIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					activity.startTabActivity(profileIntent);
					break;

				case DISCOVER:
					activity.startTabActivity(activity.getDiscoverIntent());
					break;

				default:
					// Buttons with no case here are logged and otherwise ignored.
					Logger.warn(activity.logTag, "onTabNavigationBarButtonClicked", LogCategory.OTHER, "Unsupported button type: " + button);
					break;
			}
		}
	}
}
