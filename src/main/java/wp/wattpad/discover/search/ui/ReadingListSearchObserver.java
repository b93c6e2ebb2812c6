/*
 * Receives one reading list search result, a page of lists paired with the URL for the next page,
 * and applies it to the activity's reading lists fragment. onSubscribe runs first and swaps the
 * activity's stored disposable, so a new call replaces the one in flight. On success or error the
 * fragment is touched only if it exists and reports empty state. Success appends rows, stores the
 * next-page URL and clears the loading flag; error hides progress, clears the flag and shows the
 * message.
 */
package wp.wattpad.discover.search.ui;

import android.view.View;

import java.util.List;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import kotlin.Pair;
import okhttp3.HttpUrl;
import wp.wattpad.readinglist.ReadingList;
import wp.wattpad.util.SnackbarUtils;

/**
 * Receives the reading list search results and shows them in the reading lists search fragment.
 */
class ReadingListSearchObserver implements SingleObserver<Pair<List<ReadingList>, HttpUrl>> {

    final DiscoverSearchActivity activity;

    ReadingListSearchObserver(DiscoverSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Pair<List<ReadingList>, HttpUrl> value) {
        showResults(value);
    }

    /**
     * Assumes readingListSearchDisposable is already non-null when a call subscribes.
     */
    @Override
    public void onSubscribe(Disposable d) {
        // Cancel the old call
        activity.readingListSearchDisposable.dispose();
        // Then use the new call as old from now on
        activity.readingListSearchDisposable = d;
    }

    public void showResults(Pair<List<ReadingList>, HttpUrl> value) {
        ReadingListsSearchFragment readingListFragment = activity.readingListsFragment;

        if (readingListFragment == null) {
            return;
        }

        // Results are applied only while the fragment reports empty state; in any other state they
        // are dropped and the loading flag is left as it was.
        if (!readingListFragment.isEmptyState()) {
            return;
        }

        // Hide the progress view
        if (readingListFragment.getProgressBar() != null) {
            readingListFragment.getProgressBar().setVisibility(View.GONE);
        }

        if (readingListFragment.getListView() != null) {
            readingListFragment.getListView().setLoadingFooterVisible(false);
        }

        // Add rows below current results.
        if (readingListFragment.getAdapter() != null) {
            readingListFragment.getAdapter().addResults(value.getFirst());
            readingListFragment.setNoResultsVisible(value.getFirst().isEmpty());

            // The pagination URL and loading flag are updated only when an adapter exists, so
            // without one the flag stays set.
            activity.readingListPagination = value.getSecond();
            activity.isLoadingMoreReadingLists = false;
        }
    }

    @Override
    public void onError(Throwable e) {
        ReadingListsSearchFragment readingListFragment = activity.readingListsFragment;

        if (readingListFragment == null) {
            return;
        }

        if (!readingListFragment.isEmptyState()) {
            return;
        }

        if (readingListFragment.getProgressBar() != null) {
            readingListFragment.getProgressBar().setVisibility(View.GONE);
        }

        activity.isLoadingMoreReadingLists = false;

        SnackbarUtils.showLongSnackbar(activity.getContentView(), e.getMessage());
    }
}
