/*
 * Receives pages of user search results for the people tab. onSubscribe swaps the activity's
 * peopleSearchDisposable. A success appends users to the tab's adapter and computes the next page
 * URL, and an error hides the spinner and shows a snackbar. Both results and errors are dropped
 * while the people fragment is null or not attached.
 */
package wp.wattpad.discover.search.ui;

import android.view.View;

import java.util.List;
import java.util.Map;

import wp.wattpad.models.WattpadUser;
import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.UrlUtils;

/**
 * Handle events for displaying user results.
 */
class PeopleResultsObserver implements io.reactivex.SingleObserver<Object>
{
    final DiscoverSearchActivity activity;

    PeopleResultsObserver(DiscoverSearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e)
    {
        if (activity.peopleFragment != null && activity.peopleFragment.isEmptyState()) {
            if (activity.peopleFragment.getProgressBar() != null) {
                activity.peopleFragment.getProgressBar().setVisibility(View.GONE);
            }

            activity.isLoadingPeople = false;
            // isLoadingPeople is cleared only here and in onUsersLoaded while the fragment is
            // attached; otherwise it keeps its value.
            SnackbarUtils.showLongSnackbar(activity.getContentView(), e.getMessage());
        }
    }

    @Override
    public void onSuccess(Object object)
    {
        // The delivered value must be a List of WattpadUser.
        onUsersLoaded((List<WattpadUser>) object);
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d)
    {
        activity.peopleSearchDisposable.dispose();
        activity.peopleSearchDisposable = d;
    }

    public void onUsersLoaded(List<WattpadUser> users)
    {
        if (activity.peopleFragment == null || !activity.peopleFragment.isEmptyState()) {
            return;
        }

        if (activity.peopleFragment.getProgressBar() != null) {
            activity.peopleFragment.getProgressBar().setVisibility(View.GONE);
        }

        if (activity.peopleFragment.getListView() != null) {
            activity.peopleFragment.getListView().setLoadingFooterVisible(false);
        }

        if (activity.peopleFragment.getAdapter() != null) {
            activity.peopleFragment.getAdapter().addUsers(users);
            // The no-results text shows only when the adapter holds no users at all after this
            // page was added.
            activity.peopleFragment.setNoResultsVisible(activity.peopleFragment.getAdapter().isEmpty() && users.isEmpty());

            // An empty page means there is nothing more to load
            if (users.isEmpty()) {
                activity.peopleNextUrl = null;
            } else {
                // The next URL reuses the query parameters of peopleSearchUrl with offset advanced
                // by a fixed page size of 20: from offset 0 the next URL asks for offset=20 and
                // peopleOffset becomes 20.
                String urlString = UrlManager.getUsersUrl();
                Map<String, String> queryParams = UrlUtils.parseQueryParams(activity.peopleSearchUrl);
                queryParams.put("offset", Integer.toString(activity.peopleOffset + 20));
                activity.peopleNextUrl = UrlUtils.addQueryParams(urlString, queryParams);
                activity.peopleOffset += 20;
            }

            activity.isLoadingPeople = false;
        }
    }
}
