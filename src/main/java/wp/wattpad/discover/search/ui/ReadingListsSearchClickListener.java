/*
 * Handles a click on a reading list search row: when the row holds a reading list it opens that
 * list's stories screen with the list as an intent extra, then sends a click analytics event and
 * logs the list ID.
 */
package wp.wattpad.discover.search.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import wp.wattpad.models.KeyValuePair;
import wp.wattpad.readinglist.ReadingList;
import wp.wattpad.ui.activities.ReadingListStoriesActivity;
import wp.wattpad.util.analytics.AnalyticsManager;
import wp.wattpad.util.functional.Either;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;

/**
 * Opens the selected reading list from the reading list search results.
 */
class ReadingListsSearchClickListener implements AdapterView.OnItemClickListener {
    final ReadingListsSearchFragment fragment;

    ReadingListsSearchClickListener(ReadingListsSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast assumes every row of this list's adapter is an Either whose left side is a
        // ReadingList.
        Either<?, ?> item = (Either<?, ?>) fragment.getListView().getAdapter().getItem(position);

        // An ad row carries no reading list, so a click on it does nothing.
        if (!item.isLeft()) {
            return;
        }

        ReadingList list = (ReadingList) item.getLeft();
        Intent intent = new Intent(fragment.getActivity(), ReadingListStoriesActivity.class);
        intent.putExtra("reading_list_activity_reading_list", list);
        fragment.startActivity(intent);

        // The search text and tags are read from the hosting activity, so the fragment must be
        // attached to a DiscoverSearchActivity; the position is sent as a string.
        AnalyticsManager.getInstance()
                .sendEvent("search", "reading_list", null, "click",
                        new KeyValuePair("listid", list.getId()),
                        new KeyValuePair("search", ((DiscoverSearchActivity) fragment.getActivity()).getSearchBox().getText().toString()),
                        new KeyValuePair("tags", ((DiscoverSearchActivity) fragment.getActivity()).getSearchTags()),
                        new KeyValuePair("position", String.valueOf(position)));
        Logger.log(ReadingListsSearchFragment.TAG, LogCategory.USER_INTERACTION,
                "Clicked on Discover Search results, reading list ID: " + list.getId());
    }
}
