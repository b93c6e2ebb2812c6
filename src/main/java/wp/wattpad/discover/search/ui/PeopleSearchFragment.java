/*
 * People tab of the search screen. When the base class builds its views, this class wires the
 * item-click and bottom-threshold listeners, the no-results text and a lazily created
 * ProfileSearchResultsAdapter into the list. refreshProfiles asks the user manager to update
 * follow state for the users the adapter reports as followed or unfollowed.
 */
package wp.wattpad.discover.search.ui;

import android.os.Bundle;

import javax.inject.Inject;

import wp.wattpad.AppState;
import wp.wattpad.ads.subscription.SubscriptionStatusHelper;
import wp.wattpad.discover.search.adapters.ProfileSearchResultsAdapter;
import wp.wattpad.util.WpFeaturesManager;
import wp.wpbeta.R;

public class PeopleSearchFragment extends SearchListFragment
{
    ProfileSearchResultsAdapter adapter;

    @Inject
    public SubscriptionStatusHelper subscriptionManager;

    @Inject
    public WpFeaturesManager settings;

    static String TAG = "gag";

    public static PeopleSearchFragment newInstance()
    {
        return new PeopleSearchFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // getAdapter passes the injected fields to the adapter, so creating it before this line
        // would hand it nulls.
        AppState.getAppComponent().inject(this);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (adapter != null) {
            adapter.destroy();
        }
    }

    @Override
    protected boolean shouldShowList()
    {
        getListView().setOnItemClickListener(
                new PeopleSearchClickListener(this));

        getListView().setBottomThresholdListener(
                new PeopleBottomThresholdListener(this));

        getNoResultsView().setText(R.string.search_profiles_no_result);

        getListView().setAdapter(getAdapter());

        return true;
    }

    public ProfileSearchResultsAdapter getAdapter()
    {
        if (adapter == null) {
            adapter = new ProfileSearchResultsAdapter(getActivity(), subscriptionManager, settings);
        }

        return adapter;
    }

    public void refreshProfiles()
    {
        if (adapter != null) {
            // Two separate updates, true with the followed user names and false with the
            // unfollowed ones, each reporting to its own FollowedUsersCallback.
            AppState.getAppComponent().userManager().updateFollowState(true, adapter.getFollowedUserNames(), new FollowedUsersCallback(this));

            AppState.getAppComponent().userManager().updateFollowState(false, adapter.getUnfollowedUserNames(), new FollowedUsersCallback(this));
        }
    }

    @Override
    protected int getListViewId()
    {
        return R.id.discover_search_profile_fragment_listview;
    }
}
