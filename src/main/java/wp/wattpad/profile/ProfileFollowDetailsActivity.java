package wp.wattpad.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.models.WattpadUser;
import wp.wattpad.requests.BaseNetworkRequest;
import wp.wattpad.requests.FollowListNetworkRequest;
import wp.wattpad.requests.NetworkRequestCallback;
import wp.wattpad.ui.activities.base.WattpadActivity;
import wp.wattpad.util.DownloadManager;
import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wpbeta.R;

/**
 * The followers of a user, or the users the user follows, named by the
 * "INTENT_PROFILE_FOLLOW_DETAILS_USERNAME" and "INTENT_PROFILE_FOLLOW_DETAILS_LIST_TYPE" (the tab's
 * ordinal) extras. A tap on a user opens that user's profile.
 */
public class ProfileFollowDetailsActivity extends WattpadActivity implements NetworkRequestCallback {

    String username;
    int currentTab;
    private final List<WattpadUser> users = new ArrayList<>();
    private ArrayAdapter<String> listAdapter;

    public static Intent newIntent(Context context, String username, FollowDetailsTabs.TabType tab) {
        return new Intent(context, ProfileFollowDetailsActivity.class)
                .putExtra("INTENT_PROFILE_FOLLOW_DETAILS_USERNAME", username)
                .putExtra("INTENT_PROFILE_FOLLOW_DETAILS_LIST_TYPE", tab.ordinal());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        username = getIntent().getStringExtra("INTENT_PROFILE_FOLLOW_DETAILS_USERNAME");
        if (username == null) {
            finish();
            return;
        }
        currentTab = getIntent().getIntExtra("INTENT_PROFILE_FOLLOW_DETAILS_LIST_TYPE", FollowDetailsTabs.TabType.Followers.ordinal());
        boolean followers = currentTab == FollowDetailsTabs.TabType.Followers.ordinal();
        setContentView(R.layout.activity_profile_follow_details);
        setTitle(getString(followers ? R.string.profile_followers_of : R.string.profile_following_of, username));
        listAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = findViewById(R.id.profile_follow_details_list);
        list.setAdapter(listAdapter);
        list.setOnItemClickListener((parent, view, position, id) ->
                startActivity(ProfileActivity.newIntent(this, users.get(position).getUsername())));
        DownloadManager.getInstance().enqueue(new FollowListNetworkRequest(username,
                followers ? FollowListNetworkRequest.ListType.FOLLOWER : FollowListNetworkRequest.ListType.FOLLOWING,
                BaseNetworkRequest.Priority.LEVEL_2, this));
    }

    /**
     * Runs on the request's thread; the users are shown on the UI thread.
     */
    @Override
    public void onSuccess(Object result) {
        ThreadUtils.runOnUiThread(() -> {
            if (!isActivityStateValid()) {
                return;
            }
            for (WattpadUser user : ((FollowListNetworkRequest.FollowListResult) result).getUsers()) {
                users.add(user);
                listAdapter.add(user.getUsername());
            }
            findViewById(R.id.profile_follow_details_empty).setVisibility(users.isEmpty() ? android.view.View.VISIBLE : android.view.View.GONE);
        });
    }

    @Override
    public void onFailure(Object error) {
        ThreadUtils.runOnUiThread(() -> {
            if (isActivityStateValid()) {
                SnackbarUtils.showSnackbar(getContentView(), error != null ? String.valueOf(error) : getString(R.string.refresh_failure));
            }
        });
    }
}
