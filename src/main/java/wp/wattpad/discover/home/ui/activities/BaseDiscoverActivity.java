/*
 * The home screen shows discover modules in a ListView that HomeFeedManager's adapter fills, with
 * a category tab strip built from cached categories. Scrolling does two things: each visible
 * ImpressionTrackable item is asked to load, and reaching the last item requests the next feed
 * page by number. pagesLoaded rises only on success, so a failed page is asked for again with the
 * same number. The adapter is told when the screen stops and is released when it is destroyed.
 */
package wp.wattpad.discover.home.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.Arrays;
import java.util.List;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import wp.wattpad.AppState;
import wp.wattpad.discover.home.DiscoverFeedFetcher;
import wp.wattpad.discover.browse.activities.BrowseCategoryTagActivity;
import wp.wattpad.discover.browse.models.TopicListItem;
import wp.wattpad.discover.home.HomeFeedManager;
import wp.wattpad.discover.home.ui.model.DiscoverModule;
import wp.wattpad.discover.home.ui.tabs.CategoryTabsAdapter;
import wp.wattpad.models.Category;
import wp.wattpad.models.WattpadUser;
import wp.wattpad.policy.PoliciesWebViewActivity;
import wp.wattpad.discover.search.ui.DiscoverSearchActivity;
import wp.wattpad.ui.activities.base.ActivityType;
import wp.wattpad.ui.activities.base.WattpadActivity;
import wp.wattpad.util.CategoryManager;
import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.account.AccountManager;
import wp.wattpad.util.analytics.tracking.ImpressionTrackable;
import wp.wpbeta.R;

/**
 * The home screen: a list of discover modules, loaded page by page as the list nears its end.
 */
public abstract class BaseDiscoverActivity extends WattpadActivity implements CategoryTabsAdapter.TabSelectionListener {
    /** Categories beyond this many go into the "more" tab's spinner. */
    private static final int CATEGORY_TABS = 4;

    ListView modulesListView;
    View tabsHeaderView;
    RecyclerView tabsRecyclerView;
    CategoryTabsAdapter tabsAdapter;
    String selectedCategoryId;
    private HomeFeedManager homeFeedManager;
    /**
     * This counts pages that loaded successfully. The next request asks for this number plus one.
     */
    private int pagesLoaded;

    public static Intent newIntent(Context context) {
        return new Intent(context, DiscoverActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discover);
        modulesListView = findViewById(R.id.discover_modules_list);
        homeFeedManager = new HomeFeedManager(this, AppState.getAppComponent().subscriptionStatusHelper());
        modulesListView.setAdapter(homeFeedManager.getAdapter());
        modulesListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // A module reports its first showing when it comes on screen.
                for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
                    // This runs on every scroll callback, so an item on screen has load called
                    // each time the list scrolls.
                    if (view.getItemAtPosition(i) instanceof ImpressionTrackable) {
                        ((ImpressionTrackable) view.getItemAtPosition(i)).load();
                    }
                }
                // For example, with the first visible item at 5, 4 items visible and 9 items in
                // all, 5 + 4 >= 9 requests the next page. An empty list asks for nothing here,
                // because onCreate loads the first page itself.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadNextPage();
                }
            }
        });
        setUpCategoryTabs();
        // This loads page 1, since pagesLoaded starts at 0.
        loadNextPage();
        // A user who has not accepted the latest terms of service is shown them to accept.
        WattpadUser user = AccountManager.getLoggedInUser();
        // Only a logged-in user is checked, and that user is sent to the terms URL.
        if (user != null && !user.hasAcceptedLatestTos()) {
            startActivity(new Intent(this, PoliciesWebViewActivity.class).setData(Uri.parse(UrlManager.instance.getTermsUrl())));
        }
    }

    /**
     * The category tabs head the module list: recommended, the first categories, then "more".
     */
    private void setUpCategoryTabs() {
        Category[] stored = CategoryManager.getAllCategoriesCached();
        // The cached categories may be null, which is treated as no categories, so the tabs still
        // build.
        List<Category> categories = stored == null ? Arrays.asList() : Arrays.asList(stored);
        // With 10 categories, the first 4 become tabs and the other 6 go to "more". With 2
        // categories, both become tabs and "more" gets none. Both sublists are views of the same
        // list.
        int count = Math.min(CATEGORY_TABS, categories.size());
        tabsHeaderView = getLayoutInflater().inflate(R.layout.discover_category_tabs, modulesListView, false);
        RecyclerView recyclerView = tabsHeaderView.findViewById(R.id.discover_category_tabs);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The tab setup is posted to the list, so it runs later on the UI thread rather than
        // inside onCreate.
        modulesListView.post(new CategoryTabsSetupRunnable(this, recyclerView,
                new CategoryTabsAdapter(this, categories.subList(0, count), categories.subList(count, categories.size())), this));
    }

    /**
     * A chosen category opens its stories.
     */
    @Override
    public void onCategorySelected(CategoryTabsAdapter.CategoryTab tab, int position) {
        // The tab's numeric category id is kept as a string, and the browse screen is opened with
        // the tab's name as a curated topic.
        selectedCategoryId = String.valueOf(tab.getCategoryId());
        startActivity(BrowseCategoryTagActivity.newIntent(this, new TopicListItem(tab.getName(), TopicListItem.Type.CURATED)));
    }

    @Override
    public void onMoreSelected() {
    }

    /**
     * Does nothing while a page is loading or after the last page.
     */
    void loadNextPage() {
        // The callback runs when the feed manager finishes. It adds the modules after those
        // already shown.
        homeFeedManager.loadFeed(pagesLoaded + 1, new DiscoverFeedFetcher.Callback() {
            @Override
            public void onSuccess(List<DiscoverModule> modules, String nextPageUrl) {
                // The count increases only here, so an error leaves the page number unchanged for
                // the next try.
                pagesLoaded++;
                homeFeedManager.getAdapter().addAll(modules);
            }

            @Override
            public void onError(String message) {
                // The error message is shown in a snackbar on the modules list. Nothing is added
                // to the list.
                SnackbarUtils.showSnackbar(modulesListView, message);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The search item uses R.id.discover_search, the same id onOptionsItemSelected checks.
        menu.add(Menu.NONE, R.id.discover_search, Menu.NONE, R.string.discover_search);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.discover_search) {
            startActivity(new Intent(this, DiscoverSearchActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The adapter's onStop runs after the activity's own onStop.
        homeFeedManager.getAdapter().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing the adapter stops its modules and clears them, once the activity itself is
        // destroyed.
        homeFeedManager.releaseAdapter();
    }

    @Override
    public int getActivityType() {
        return ActivityType.MAIN;
    }
}
