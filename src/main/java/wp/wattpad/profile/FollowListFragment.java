/*
 * Shows one follow list for a user, chosen by the tab ordinal and username in the fragment
 * arguments. onCreateView builds a FollowAdapter on the inflated view and starts its refresh,
 * which enqueues a follow-list request. Each result is handled on the UI thread, where it fills a
 * parallel list of users and usernames and toggles the empty view. Clearing followAdapter in
 * onDestroyView makes late results for an old view be ignored.
 */
package wp.wattpad.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.models.WattpadUser;
import wp.wattpad.requests.BaseNetworkRequest;
import wp.wattpad.requests.FollowListNetworkRequest;
import wp.wattpad.requests.NetworkRequestCallback;
import wp.wattpad.util.DownloadManager;
import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wpbeta.R;

/**
 * One tab of the follow details: the followers of a user, or the users the user follows. A tap on
 * a user opens that user's profile.
 */
public class FollowListFragment extends Fragment {

    private FollowAdapter followAdapter;

    /**
     * The tab is stored as its ordinal; refresh compares it with the Followers ordinal, and any
     * other value loads the FOLLOWING list.
     */
    static FollowListFragment newInstance(String username, FollowDetailsTabs.TabType tab) {
        FollowListFragment fragment = new FollowListFragment();
        Bundle arguments = new Bundle();
        arguments.putString("INTENT_PROFILE_FOLLOW_DETAILS_USERNAME", username);
        arguments.putInt("INTENT_PROFILE_FOLLOW_DETAILS_LIST_TYPE", tab.ordinal());
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profile_follow_list_fragment, container, false);
        followAdapter = new FollowAdapter(view);
        ListView list = view.findViewById(R.id.profile_follow_details_list);
        list.setAdapter(followAdapter);
        // Row positions index into users, which onSuccess fills in the same order as the shown
        // usernames, so position picks the matching user.
        list.setOnItemClickListener((parent, row, position, id) ->
                startActivity(ProfileActivity.newIntent(requireContext(), followAdapter.users.get(position).getUsername())));
        followAdapter.refresh();
        return view;
    }

    @Override
    public void onDestroyView() {
        // With the field null, the identity checks in onSuccess and onFailure discard callbacks
        // that arrive after the view is gone.
        followAdapter = null;
        super.onDestroyView();
    }

    FollowAdapter getFollowAdapter() {
        return followAdapter;
    }

    /**
     * The users' names; refresh loads the list again from the server.
     */
    class FollowAdapter extends ArrayAdapter<String> implements NetworkRequestCallback {
        /**
         * Kept parallel to the adapter's strings: each index holds the user whose username is
         * shown at that row.
         */
        final List<WattpadUser> users = new ArrayList<>();
        private final View view;

        FollowAdapter(View view) {
            super(view.getContext(), android.R.layout.simple_list_item_1);
            this.view = view;
        }

        void refresh() {
            boolean followers = requireArguments().getInt("INTENT_PROFILE_FOLLOW_DETAILS_LIST_TYPE") == FollowDetailsTabs.TabType.Followers.ordinal();
            DownloadManager.getInstance().enqueue(new FollowListNetworkRequest(requireArguments().getString("INTENT_PROFILE_FOLLOW_DETAILS_USERNAME"),
                    followers ? FollowListNetworkRequest.ListType.FOLLOWER : FollowListNetworkRequest.ListType.FOLLOWING,
                    BaseNetworkRequest.Priority.LEVEL_2, this));
        }

        /**
         * Runs on the request's thread; the users are shown on the UI thread.
         */
        @Override
        public void onSuccess(Object result) {
            ThreadUtils.runOnUiThread(() -> {
                // A result for an adapter that is no longer current, such as one whose view was
                // destroyed, is dropped without touching any views.
                if (followAdapter != this) {
                    return;
                }
                users.clear();
                clear();
                for (WattpadUser user : ((FollowListNetworkRequest.FollowListResult) result).getUsers()) {
                    users.add(user);
                    add(user.getUsername());
                }
                // The empty view shows only when the server returned no users.
                view.findViewById(R.id.profile_follow_details_empty).setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
            });
        }

        @Override
        public void onFailure(Object error) {
            ThreadUtils.runOnUiThread(() -> {
                if (followAdapter == this) {
                    // A null error falls back to the generic refresh failure text; otherwise the
                    // error's string form is shown.
                    SnackbarUtils.showSnackbar(view, error != null ? String.valueOf(error) : getString(R.string.refresh_failure));
                }
            });
        }
    }
}
