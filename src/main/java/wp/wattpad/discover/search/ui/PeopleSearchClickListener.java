package wp.wattpad.discover.search.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import wp.wattpad.models.EventParameter;
import wp.wattpad.models.WattpadUser;
import wp.wattpad.profile.ProfileActivity;
import wp.wattpad.util.functional.Either;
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
        // The cast assumes every row of this list's adapter is an Either.
        Either<?, ?> item = (Either<?, ?>) fragment.getListView().getAdapter().getItem(position);

        // An ad row carries no user, so a click on it does nothing.
        if (!item.isLeft()) {
            return;
        }

        WattpadUser user = (WattpadUser) item.getLeft();
        Intent intent = new Intent(fragment.getActivity(), ProfileActivity.class);
        intent.putExtra("INTENT_PROFILE_USERNAME", user.getUsername());
        fragment.startActivity(intent);

        // The search text and tags come from the host activity, so the fragment must be attached
        // to a DiscoverSearchActivity when a row is clicked.
        AnalyticsManager.getInstance().sendEvent("search", "user", null, "click",
                new EventParameter("username", user.getUsername()),
                new EventParameter("search", ((DiscoverSearchActivity)fragment.getActivity()).getSearchBox().getText().toString()),
                new EventParameter("tags", ((DiscoverSearchActivity)fragment.getActivity()).getSearchTags()),
                new EventParameter("position", position));
        Logger.log(PeopleSearchFragment.TAG, LogCategory.USER_INTERACTION,
                "Clicked on Discover Search results, username: " + user.getUsername());
    }
}
