/*
 * Applies user results to AutoCompleteMentionsListView. It always hides the loading footer first.
 * When the list has an adapter and is showing followed users, it stores the given next-page value
 * and either replaces or appends the adapter's users; otherwise it clears that value. Errors also
 * hide the footer and show the message in a long snackbar.
 */
package wp.wattpad.ui.autocompleteviews;

import java.util.List;

import wp.wattpad.models.WattpadUser;
import wp.wattpad.util.SnackbarUtils;

/**
 * Handles search results for {@link AutoCompleteMentionsListView}
 */
class MentionResultsListener implements UserSearcher.SearchCallback {

    /**
     * The list
     */
    final AutoCompleteMentionsListView listView;

    MentionResultsListener(AutoCompleteMentionsListView listView) {
        this.listView = listView;
    }

    @Override
    public void onResults(List<WattpadUser> loadedUsers, String term, boolean shouldUpdateTerm) {
        listView.setLoadingFooterVisible(false);

        if (listView.adapter != null && listView.shouldShowFollowingUsers()) {
            // The value passed in as term is stored as the list's nextUrl, the link used for the
            // next page.
            listView.nextUrl = term;
            // When shouldUpdateTerm is set, the adapter's users are replaced; otherwise this page
            // is appended to them.
            if (shouldUpdateTerm) {
                listView.adapter.setUsers(loadedUsers, null);
            } else {
                listView.adapter.addUsers(loadedUsers);
            }
        } else {
            listView.nextUrl = null;
        }
    }

    @Override
    public void onError(String message) {
        listView.setLoadingFooterVisible(false);
        SnackbarUtils.showLongSnackbar(listView.getRootView(), message);
    }
}
