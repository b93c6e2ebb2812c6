package wp.wattpad.discover.search.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import wp.wattpad.models.KeyValuePair;
import wp.wattpad.models.WattpadUser;
import wp.wattpad.profile.ProfileActivity;
import wp.wattpad.util.adapters.AdapterItem;
import wp.wattpad.util.analytics.AnalyticsManager;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;

/**
 * Opens the profile of the selected user from the people search results.
 */
class PeopleSearchClickListener implements AdapterView.OnItemClickListener {

    final PeopleSearchFragment fragment;

    PeopleSearchClickListener(PeopleSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast assumes every row of this list's adapter is an AdapterItem.
        AdapterItem item = (AdapterItem) fragment.getListView().getAdapter().getItem(position);

        // The loading row carries no user, so a click on it does nothing.
        if (item.isLoadingItem()) {
            return;
        }

        WattpadUser user = (WattpadUser) item.getData();
        Intent intent = new Intent(fragment.q(), ProfileActivity.class);
        intent.putExtra("INTENT_PROFILE_USERNAME", user.getUsername());
        fragment.a(intent);

        // The search text and tags come from the host activity, so the fragment must be attached
        // to a DiscoverSearchActivity when a row is clicked.
        AnalyticsManager.getInstance().sendEvent("search", "user", null, "click",
                new KeyValuePair("username", user.getUsername()),
                new KeyValuePair("search", ((DiscoverSearchActivity)fragment.q()).getSearchBox().getText().toString()),
                new KeyValuePair("tags", ((DiscoverSearchActivity)fragment.q()).getSearchTags()),
                new KeyValuePair("position", position));
        Logger.log(PeopleSearchFragment.TAG, LogCategory.USER_INTERACTION,
                "Clicked on Discover Search results, username: " + user.getUsername());
    }
}
