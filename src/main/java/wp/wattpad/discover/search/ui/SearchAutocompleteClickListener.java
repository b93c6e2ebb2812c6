/*
 * Reacts to a tap on an autocomplete row in the search screen. It first finds the tapped item's
 * index in the adapter and hides the keyboard, then branches on the item: an autocomplete story or
 * user opens story info or a profile, a library story opens the reader, a see-more or search row
 * starts a search, and a suggestion or any other row copies its text into the search box and
 * starts a search. Most branches also send an analytics event and log the tap.
 */
package wp.wattpad.discover.search.ui;

import android.content.Intent;

import wp.wattpad.discover.search.adapters.SearchAutocompleteAdapter;
import wp.wattpad.discover.search.model.AutocompleteResult;
import wp.wattpad.discover.storyinfo.activities.StoryInfoIntentBuilder;
import wp.wattpad.models.KeyValuePair;
import wp.wattpad.profile.ProfileActivity;
import wp.wattpad.reader.ReaderActivity;
import wp.wattpad.util.KeyboardUtils;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;

/**
 * Handles clicks on the items of the search autocomplete list.
 * In general, clicking an item updates the search term and text.
 */
class SearchAutocompleteClickListener implements SearchAutocompleteAdapter.OnItemClickListener {
    final DiscoverSearchActivity activity;

    SearchAutocompleteClickListener(DiscoverSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(SearchAutocompleteAdapter.SearchItem item) {
        SearchAutocompleteAdapter adapter = (SearchAutocompleteAdapter) activity.suggestionsList.getAdapter();
        // The index is found by reference and the loop stops at the first match. For a tapped item
        // at index 2 the loop yields -1, -1, then 2 and exits; if the item is null or not in the
        // adapter the index stays -1.
        int positionInWholeList = -1;
        for (int i = 0; i < adapter.getItemCount() && positionInWholeList < 0; i++) {
            positionInWholeList = adapter.getItem(i) == item ? i : -1;
        }

        // Hide keyboard on click
        if(KeyboardUtils.isKeyboardVisible(activity)) {
            KeyboardUtils.toggleKeyboard(activity);
        }

        // The keyboard is already hidden before this null check, so a null item still closes it.
        if(item == null) {
            return;
        }

        // Is it an autocomplete item?
        else if(item instanceof SearchAutocompleteAdapter.AutocompleteItem) {
            AutocompleteResult searchResult = ((SearchAutocompleteAdapter.AutocompleteItem) item).getStory();
            // Records the result name with value 1 in the activity's result-type map before any
            // screen is opened.
            activity.searchResultTypes.put(searchResult.getName(), 1);
            Intent intent;
            if(searchResult.getType() == AutocompleteResult.Type.STORY) {
                // A story without an ID opens nothing, but the analytics event and log below still
                // run.
                if(searchResult.getId() != null) {
                    Intent intentTemp;
                    intentTemp = StoryInfoIntentBuilder.forStory(activity, searchResult.getId()).build();
                    activity.startActivity(intentTemp);
                }
                activity.analyticsManager.sendEvent("search", "story", "autocomplete", "click",
                        new KeyValuePair("search", String.valueOf(activity.searchBox.getText())),
                        new KeyValuePair("storyid", searchResult.getId()),
                        new KeyValuePair("position", String.valueOf(positionInWholeList)));
                Logger.log(DiscoverSearchActivity.LOG_TAG, LogCategory.USER_INTERACTION,
                        "Clicked on autocomplete story with ID: " + searchResult.getId());
            }
            else { // type is USER
                // Any type other than STORY lands here; the profile is opened by the result's
                // name, while the analytics event and log report its ID.
                intent = new Intent(activity, ProfileActivity.class);
                intent.putExtra("INTENT_PROFILE_USERNAME", searchResult.getName());
                activity.startActivity(intent);
                activity.analyticsManager.sendEvent("search", "user", "autocomplete", "click",
                        new KeyValuePair("search", String.valueOf(activity.searchBox.getText())),
                        new KeyValuePair("username", searchResult.getId()),
                        new KeyValuePair("position", String.valueOf(positionInWholeList)));
                Logger.log(DiscoverSearchActivity.LOG_TAG, LogCategory.USER_INTERACTION,
                        "Clicked on autocomplete user with username: " + searchResult.getId());
            }
        }
        else if(item instanceof SearchAutocompleteAdapter.LibraryStoryItem) {
            String storyId = ((SearchAutocompleteAdapter.LibraryStoryItem) item).getStoryId();

            Logger.log(DiscoverSearchActivity.LOG_TAG, LogCategory.USER_INTERACTION,
                    "Clicked on library story search item story with ID: " + storyId);

            if(storyId != null) {
                activity.startActivity(ReaderActivity.newIntent(activity, storyId, null, null, false));
            }
        }
        // See more or search row: start a new search with the typed text.
        else if((item.getType() == SearchAutocompleteAdapter.SearchItem.Type.SEE_MORE) ||
                (item.getType() == SearchAutocompleteAdapter.SearchItem.Type.TEXT_RESULT)) {
            // The event below is sent after beginSearch and reads the search box as it stands
            // then.
            activity.beginSearch(false);

            activity.analyticsManager.sendEvent("search", "story", null, "search",
                    new KeyValuePair("search", String.valueOf(activity.searchBox.getText())),
                    new KeyValuePair("tags", activity.getSearchTags()));
            Logger.log(DiscoverSearchActivity.LOG_TAG, LogCategory.USER_INTERACTION,
                    "Clicked on Search ListView item on autocomplete screen with keyword: " +
                            activity.searchBox.getText());
        }
        else if(item.getType() == SearchAutocompleteAdapter.SearchItem.Type.TEXT_SUGGESTION) {
            Logger.log(DiscoverSearchActivity.LOG_TAG, LogCategory.USER_INTERACTION,
                    "Clicked on suggested search autocomplete keyword: " + item.getText());
            // Sent before the box text is replaced, so its search value is what the user typed and
            // selected_search is the tapped suggestion.
            activity.analyticsManager.sendEvent("search", "query", "autocomplete", "click",
                    new KeyValuePair("search", String.valueOf(activity.searchBox.getText())),
                    new KeyValuePair("selected_search", item.getText()),
                    new KeyValuePair("position", String.valueOf(positionInWholeList)));

            activity.searchBox.setText(item.getText());
            activity.beginSearch(true);
        }
        else {
            // Every remaining type falls here, such as recent or suggested searches.
            Logger.log(DiscoverSearchActivity.LOG_TAG, LogCategory.USER_INTERACTION,
                    "Clicked on recent or suggested search keyword: " + item.getText());
            activity.searchBox.setText(item.getText());
            activity.beginSearch(true);
        }
    }
}
