/*
 * Turns each loaded page of reading lists into READING_LIST section rows on the fragment's adapter
 * and stores the next page's URL in the fragment's nextListsUrl. Success and failure both turn the
 * adapter's loading state off.
 */
package wp.wattpad.profile;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.profile.models.ProfileSection;
import wp.wattpad.readinglist.ReadingList;
import wp.wattpad.readinglist.ReadingListManager;
import wp.wattpad.util.SnackbarUtils;

/**
 * Adds a page of the profile user's reading lists to the about feed, one carousel row per list,
 * and remembers where the next page is.
 */
class ReadingListLoadCallback implements ReadingListManager.ListsLoadListener {
    final AboutFragment fragment;

    ReadingListLoadCallback(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onListsLoaded(List<ReadingList> lists, String nextUrl) {
        ProfileAboutAdapter adapter = fragment.adapter;
        // With no adapter the page is dropped and nextListsUrl is left unchanged.
        if (adapter == null) {
            return;
        }
        adapter.setLoading(false);
        List<ProfileSection> rows = new ArrayList<>();
        for (ReadingList list : lists) {
            // A list is skipped when the adapter's containsUsername check already finds its id, so
            // no row repeats.
            if (!adapter.containsUsername(list.getId())) {
                rows.add(new ProfileSection(list.getOwner(), ProfileSection.SectionType.READING_LIST, list.getId(), list.getName(), list.getNumStories()));
            }
        }
        adapter.addItems(rows, false);
        fragment.nextListsUrl = nextUrl;
        // A null nextUrl marks the last page and stops further loads.
        adapter.setCanLoadMore(nextUrl != null);
    }

    @Override
    public void onLoadFailed(String message) {
        // On failure nextListsUrl is left unchanged, so a later load asks for the same page again.
        if (fragment.adapter != null) {
            fragment.adapter.setLoading(false);
            if (fragment.getView() != null) {
                SnackbarUtils.showSnackbar(fragment.getView(), message);
            }
        }
    }
}
