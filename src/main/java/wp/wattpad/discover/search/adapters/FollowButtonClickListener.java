/*
 * Captures a people search row's follow button, user and position at bind time, and on a tap hands
 * them with the adapter to ProfileSearchResultsAdapter.onFollowButtonClicked.
 */
package wp.wattpad.discover.search.adapters;

import android.view.View;
import android.widget.ImageView;

import wp.wattpad.models.WattpadUser;

/**
 * Toggles following the user of a people search row.
 */
class FollowButtonClickListener implements View.OnClickListener {
    private final ProfileSearchResultsAdapter adapter;
    private final ImageView followButton;
    private final WattpadUser user;
    private final int position;

    FollowButtonClickListener(ProfileSearchResultsAdapter adapter, ImageView followButton, WattpadUser user, int position) {
        this.adapter = adapter;
        this.followButton = followButton;
        this.user = user;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The static handler gets the row position as it was at bind time, not a position read at
        // tap time.
        ProfileSearchResultsAdapter.onFollowButtonClicked(adapter, followButton, user, position);
    }
}
