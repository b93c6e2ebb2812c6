/*
 * Shows search results as a list that mixes user rows and display-ad rows, kept in its own items
 * list of Either values: a left value is a user and a right value is an ad slot. addUsers runs
 * each new batch through the AdInserter, appends the mixed result and notifies the list, and
 * getView builds a row for whichever side the entry holds. Ad rows create and load a DisplayAdView
 * and keep it in adViews for refreshAdViews and destroy. Follow taps update followedUsers and
 * unfollowedUsers, redraw the button and send an analytics event.
 */
package wp.wattpad.discover.search.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.ads.display.DisplayAdView;
import wp.wattpad.discover.search.ui.DiscoverSearchActivity;
import wp.wattpad.models.EventParameter;
import wp.wattpad.models.Fonts;
import wp.wattpad.models.WattpadUser;
import wp.wattpad.ui.views.SmartImageView;
import wp.wattpad.util.WpFeaturesManager;
import wp.wattpad.util.account.AccountManager;
import wp.wattpad.util.analytics.AnalyticsManager;
import wp.wpbeta.R;

public class ProfileSearchResultsAdapter extends ArrayAdapter
{
	static final String TAG = "anecdote";

	private LayoutInflater inflater;

	/**
	 * Type ids start at 1; getItemViewType subtracts 1, so ListView receives 0 and 1, inside the
	 * 0..getViewTypeCount()-1 range it requires.
	 */
	private static final class ViewType
	{
		public static final int USER = 1;
		public static final int AD = USER + 1;

		private static final int[] VALUES;

		static
		{
			VALUES = new int[]{ USER, AD };
		}

		public static int[] getAll()
		{
			// Returns a copy so that callers cannot change the shared VALUES array.
			return VALUES.clone();
		}

		protected ViewType()
		{
		}
	}
	
	public ProfileSearchResultsAdapter(Context context, wp.wattpad.ads.subscription.SubscriptionStatusHelper subscriptionManager, WpFeaturesManager featuresManager)
	{
		// The layout given to the superclass is never inflated through it, because getView
		// inflates its own layouts and getCount and getItem read items instead of ArrayAdapter's
		// own storage.
		super(context, R.layout.discover_search_profile_list_item);
		
		inflater = LayoutInflater.from(context);
		// addUsers uses this to mix ad slots in among the users.
		resultBuilder = new wp.wattpad.discover.search.ads.AdInserter<WattpadUser>(subscriptionManager, featuresManager);
	}

	public void refreshAdViews()
	{
		// Iterates over a copy, so a change to adViews while an ad refreshes cannot throw
		// ConcurrentModificationException.
		for (DisplayAdView adView : new ArrayList<>(adViews))
		{
			adView.refresh();
		}
	}

	/**
	 * Drops the ad views of the rows; called when the list's screen goes away.
	 */
	public void destroy()
	{
		// Only the tracking list is emptied; items and the follow sets are kept.
		adViews.clear();
	}

	@Override
	public int getViewTypeCount()
	{
		return ViewType.getAll().length;
	}

	@Override
	public int getItemViewType(int position)
	{
		// User entries (left) map to 0 and ad entries map to 1; for example, AD is 2, so an ad row
		// gets view type 1.
		return !items.get(position).isLeft() ? ViewType.AD - 1 : ViewType.USER - 1;
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the whole Either entry rather than a user, so callers must check which side it
		// holds.
		return getEntry(position);
	}

	@Override
	public boolean areAllItemsEnabled()
	{
		//all the rows are clickable
		return true;
	}

	@Override
	public long getItemId(int position)
	{
		// Ids are positions, so they change whenever entries are inserted before a row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		wp.wattpad.util.functional.Either<WattpadUser, wp.wattpad.discover.search.model.SearchAdItem> entry = items.get(position);

		Context context = getContext();
		View view;

		if (!entry.isLeft()) {
			wp.wattpad.ads.targeting.AdRequestFactory adFactory = AppState.getAppComponent().adRequestFactory();
			if (convertView == null) {
				view = inflater.inflate(R.layout.discover_search_ad_item, parent, false);
				// The row is its own tag, which the reuse branch below reads back; since it is not
				// a ProfileViewHolder, the user branch never reuses an ad row.
				view.setTag(view);

				DisplayAdView adView;
				wp.wattpad.ads.display.DisplayAd displayAdUnit = new wp.wattpad.ads.display.DisplayAd.Builder(context,
						context.getString(R.string.discover_search_banner_ad_unit_id))
						.setAdType(wp.wattpad.ads.display.DisplayAdType.forContext(context))
						.build();

				adView = DisplayAdView.create(context, displayAdUnit);
				adView.setId(R.id.search_results_display_ad_view);
				// If loading fails, the listener empties this row and removes its padding.
				adView.setDisplayAdViewListener(new SearchAdViewListener(this, adView, view));

				// Tracked so that refreshAdViews can refresh this ad later.
				adViews.add(adView);

				displayAdUnit.loadAd(adFactory.buildRequest(AccountManager.getLoggedInUser()));

				((ViewGroup) view).addView(adView);
			} else {
				// ListView only hands back rows of the same view type, so this is an earlier ad
				// row.
				View adView = (View) convertView.getTag();

				DisplayAdView displayAdView = (DisplayAdView) adView.findViewById(R.id.search_results_display_ad_view);
				// The ad view is missing after a failed load, because the listener removed every
				// child of the row; such a row then stays empty.
				if (displayAdView != null) {
					// Reloads into the existing ad view; it is already in adViews, so it is not
					// added again.
					displayAdView.loadAd(adFactory.buildRequest(AccountManager.getLoggedInUser()));
				}

				view = adView;
			}

			return view;
		}

		WattpadUser item = entry.getLeft();

		ProfileViewHolder holder;
		// Inflates a fresh row when there is none to reuse or its tag is not a user holder.
		if (convertView == null || !(convertView.getTag() instanceof ProfileViewHolder))
		{
			convertView = inflater.inflate(R.layout.discover_search_profile_list_item, parent, false);
			holder = new ProfileViewHolder();
			holder.avatarImage = (SmartImageView)convertView.findViewById(R.id.wattpad_user_avatar);
			holder.usernameView = (TextView)convertView.findViewById(R.id.wattpad_user_name);
			holder.usernameView.setTypeface(Fonts.EMPHASIS);
			holder.realNameView = (TextView)convertView.findViewById(R.id.real_user_name);
			holder.realNameView.setTypeface(Fonts.REGULAR);
			holder.followButton = (ImageView)convertView.findViewById(R.id.wattpad_user_follow_status_button);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ProfileViewHolder)convertView.getTag();
		}

		//Set the values of the user at this position
		wp.wattpad.util.image.ImageUtils.loadImage(holder.avatarImage, item.getAvatarUrl(), R.drawable.ic_menu_my_profile);
		holder.usernameView.setText(item.getUsername());
		// Hides the second line when the real name is empty or is the literal text "null" in any
		// letter case; otherwise it shows the full name.
		if (TextUtils.isEmpty(item.getRealName()) || "null".equalsIgnoreCase(item.getRealName()))
		{
			holder.realNameView.setVisibility(View.GONE);
		}
		else
		{
			holder.realNameView.setVisibility(View.VISIBLE);
			holder.realNameView.setText(item.getFullName());
		}

		ImageView followButton = holder.followButton;
		// Logged-out viewers never see the follow button.
		if (AppState.getInstance().getLoginState().isLoggedIn())
		{
			if (item.equals(AccountManager.getLoggedInUser())) {
				// INVISIBLE rather than GONE keeps the row's layout the same as the others.
				followButton.setVisibility(View.INVISIBLE);
			}
			else
			{
				followButton.setVisibility(View.VISIBLE);
				updateFollowButton(followButton, item.isFollowing(), item.getFollowRequestState() == WattpadUser.FollowRequestState.REQUESTED);
			}

			// The position travels with the listener so that the analytics event can report which
			// row was tapped.
			holder.followButton.setOnClickListener(new FollowButtonClickListener(this, followButton, item, position));
		}
		else
		{
			followButton.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	/**
	 * Sets one of three looks, and following takes priority over a pending request.
	 */
	final void updateFollowButton(ImageView followButton, boolean isFollowing, boolean isRequested)
	{
		// Re-enabled first, because a recycled button may still be disabled from a requested user.
		followButton.setEnabled(true);
		if (isFollowing) {
			followButton.setBackgroundResource(R.drawable.profile_unfollow_button_selector);
			followButton.setImageResource(R.drawable.ic_following);
		} else if (isRequested) {
			followButton.setBackgroundResource(R.drawable.profile_unfollow_button_selector);
			followButton.setImageResource(R.drawable.ic_follow_requested);
			// A pending request cannot be toggled from here.
			followButton.setEnabled(false);
		} else {
			followButton.setBackgroundResource(R.drawable.profile_follow_button_selector);
			followButton.setImageResource(R.drawable.ic_follow_turquoise);
		}
	}

	//Total set of users that were followed and unfollowed
	HashSet<WattpadUser> followedUsers = new HashSet<WattpadUser>();
	/**
	 * Between them, the two sets record follow changes made in this list, and
	 * onFollowButtonClicked keeps each user in at most one of them; both depend on WattpadUser's
	 * equals and hashCode.
	 */
	HashSet<WattpadUser> unfollowedUsers = new HashSet<WattpadUser>();

	public List<String> getFollowedUserNames()
	{
		// The order follows the HashSet's iteration, which is unspecified.
		List<String> usernames = new ArrayList<String>(followedUsers.size());
		for (WattpadUser follower : followedUsers)
		{
			usernames.add(follower.getUsername());
		}
		return usernames;
	}

	public List<String> getUnfollowedUserNames()
	{
		List<String> usernames = new ArrayList<String>(unfollowedUsers.size());
		for (WattpadUser follower : unfollowedUsers)
		{
			usernames.add(follower.getUsername());
		}
		return usernames;
	}

	static void onFollowButtonClicked(ProfileSearchResultsAdapter adapter, ImageView followButton, WattpadUser user, int position)
	{
		boolean isFollowing;
		// Flips the user's recorded state. For example, a user who is already followed and appears
		// in neither set goes to unfollowedUsers (now not following), and a second tap moves them
		// to followedUsers (following).
		if (!adapter.followedUsers.contains(user))
		{
			if (adapter.unfollowedUsers.contains(user))
			{
				adapter.unfollowedUsers.remove(user);
				adapter.followedUsers.add(user);
				isFollowing = true;
			}
			else if (user.isFollowing())
			{
				adapter.unfollowedUsers.add(user);
				isFollowing = false;
			}
			else
			{
				adapter.followedUsers.add(user);
				isFollowing = true;
			}
		}
		else
		{
			adapter.followedUsers.remove(user);
			adapter.unfollowedUsers.add(user);
			isFollowing = false;
		}

		//Following a private user only sends a follow request
		boolean isRequested;
		// A follow on a private user becomes a request, so the button shows the requested look and
		// isFollowing is stored as false, although the user stays in followedUsers.
		if (user.isPrivate())
		{
			if (isFollowing)
			{
				user.setFollowRequestState(WattpadUser.FollowRequestState.REQUESTED);
				isFollowing = false;
				isRequested = true;
			}
			else
			{
				user.setFollowRequestState(WattpadUser.FollowRequestState.DEFAULT);
				isRequested = false;
			}
		}
		else
		{
			isRequested = false;
		}

		user.setFollowing(isFollowing);
		adapter.updateFollowButton(followButton, isFollowing, isRequested);

		// A request is reported as "follow".
		String action = isFollowing || isRequested ? "follow" : "unfollow";
		// The adapter's context must be a DiscoverSearchActivity; any other context makes this
		// cast throw ClassCastException.
		AnalyticsManager.getInstance()
				.sendEvent("search", "user", null, action, new EventParameter("username", user.getUsername()),
						new EventParameter("search",
								((DiscoverSearchActivity) adapter.getContext()).getSearchBox().getText().toString()),
						new EventParameter("position", position));
	}

	private static class ProfileViewHolder
	{
		private SmartImageView avatarImage;
		private TextView usernameView;
		private TextView realNameView;
		private ImageView followButton;

	}

	public wp.wattpad.util.functional.Either<WattpadUser, wp.wattpad.discover.search.model.SearchAdItem> getEntry(int position)
	{
		return items.get(position);
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	/**
	 * This is the real data backing getCount, getItem and getView.
	 */
	private List<wp.wattpad.util.functional.Either<WattpadUser, wp.wattpad.discover.search.model.SearchAdItem>> items = new ArrayList<>();
	private List<DisplayAdView> adViews = new ArrayList<>();
	private wp.wattpad.discover.search.ads.AdInserter<WattpadUser> resultBuilder;

	@Override
	public void clear()
	{
		// Only the entries are dropped; tracked ad views and follow sets survive until destroy, or
		// for as long as the adapter lives.
		items.clear();
		notifyDataSetChanged();
	}

	public void addUsers(List<WattpadUser> users)
	{
		// An empty batch adds nothing, so no ad slots appear without users.
		if(!users.isEmpty())
		{
			// Passes the count of entries already present together with the SECOND strategy, and
			// the mixed list that comes back is appended after them.
			items.addAll(resultBuilder.insertAds(items.size(), wp.wattpad.discover.search.ads.AdInserter.InsertStrategy.SECOND, users));
			notifyDataSetChanged();
		}
	}
}
