/*
 * onCreate reads the story ids, starting position, reading list id, custom cover URL and
 * user-works flag from the intent, registers a library listener, and starts loading the story at
 * the starting position with a StoryResultListener. The package-private fields are state that the
 * helper listeners and tasks of this package read, such as storyAdapter, headerController and
 * progressDialog. The add and share menu items act only while storyAdapter is non-null. onDestroy
 * removes the library listener, destroys the adapter and dismisses a progress dialog that is still
 * showing.
 */
package wp.wattpad.discover.storyinfo.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.discover.storyinfo.StoryInfoLoader;
import wp.wattpad.discover.storyinfo.views.AddStoryDialogFragment;
import wp.wattpad.discover.storyinfo.views.StoryInfoAdapter;
import wp.wattpad.discover.storyinfo.views.StoryInfoHeaderController;
import wp.wattpad.share.enums.ShareAction;
import wp.wattpad.share.ui.ShareDialog;
import wp.wattpad.ui.activities.base.WattpadActivity;
import wp.wattpad.util.analytics.AnalyticsManager;
import wp.wattpad.util.stories.StoryLoader;
import wp.wattpad.util.stories.manager.LibraryManager;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wpbeta.R;

/**
 * The details of one or more stories, opened through {@link StoryInfoIntentBuilder} (the
 * "sia_story_ids" list and the "sia_initial_position" in it): title, author, parts, tags and
 * similar stories of the story at that position.
 */
public class StoryInfoActivity extends WattpadActivity {
    /**
     * Package-visible so helpers such as CoverRequestListener log under the activity's tag.
     */
    static final String LOG_TAG = StoryInfoActivity.class.getSimpleName();

    final AnalyticsManager analyticsManager = AnalyticsManager.getInstance();
    /**
     * Created in onCreate. LargeCoverTask and StoryPreviewTask dismiss it when their work ends,
     * and onDestroy dismisses it if it is still showing.
     */
    ProgressDialog progressDialog;
    MenuItem shareMenuItem;
    MenuItem addMenuItem;
    StoryLoader storyLoader;
    View coverScrollView;
    /**
     * Null until setupCoverScroller runs; CoverRequestListener checks it before setting cover
     * URLs.
     */
    StoryInfoHeaderController headerController;
    /**
     * Null until a story's details are shown. The menu handlers and CoverRequestListener check it,
     * and onDestroy destroys it when set.
     */
    StoryInfoAdapter storyAdapter;
    ListView storyListView;
    View loadingView;
    TextView errorView;
    String readingListId;
    String customCoverUrl;
    /**
     * When true, stories load through StoryInfoLoader.loadMyStory instead of loadStory, both here
     * and in CoverRequestTask.
     */
    boolean showUserWorksVersion;
    /**
     * Cleared when a next-page load ends, whether it succeeds or fails, so reaching the end again
     * can start another load.
     */
    boolean scrolledToEnd;
    /**
     * Kept so onDestroy removes the same listener instance that onCreate added.
     */
    private LibraryManager.LibraryListener libraryListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_info);
        progressDialog = new ProgressDialog(this);
        storyListView = findViewById(R.id.story_info_list);
        loadingView = findViewById(R.id.story_info_loading);
        errorView = findViewById(R.id.story_info_error);
        storyListView.setOnScrollListener(new StoryListScrollListener(this));
        Intent intent = getIntent();
        readingListId = intent.getStringExtra("sia_reading_list_id");
        customCoverUrl = intent.getStringExtra("sia_custom_cover_url");
        showUserWorksVersion = intent.getBooleanExtra("sia_show_user_works_version", false);
        libraryListener = new StoryLibraryListener(this);
        // Paired with removeListener in onDestroy, so the listener is registered only for the
        // activity's lifetime.
        AppState.getAppComponent().libraryManager().addListener(libraryListener);
        List<String> storyIds = intent.getStringArrayListExtra("sia_story_ids");
        // The position defaults to 0, the first id. With ids [a, b, c] and position 1, b is
        // loaded. A position outside the list throws from get.
        String storyId = storyIds.get(intent.getIntExtra("sia_initial_position", 0));
        StoryResultListener listener = new StoryResultListener(this, intent, storyId);
        if (showUserWorksVersion) {
            StoryInfoLoader.loadMyStory(storyId, listener);
        } else {
            StoryInfoLoader.loadStory(storyId, listener);
        }
    }

    @Override
    protected void onDestroy() {
        AppState.getAppComponent().libraryManager().removeListener(libraryListener);
        if (storyAdapter != null) {
            storyAdapter.destroy();
        }
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Visibility reflects storyAdapter at the moment the menu is built, so the items show only
        // if a story was already in place then.
        addMenuItem = menu.add(Menu.NONE, R.id.story_info_add, Menu.NONE, R.string.story_info_add).setVisible(storyAdapter != null);
        shareMenuItem = menu.add(Menu.NONE, R.id.story_info_share, Menu.NONE, R.string.story_info_share).setVisible(storyAdapter != null);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each branch also checks storyAdapter, so neither the add dialog nor the share dialog
        // opens without a story.
        if (item.getItemId() == R.id.story_info_add && storyAdapter != null) {
            AddStoryDialogFragment.forStory(storyAdapter.getStory()).show(getSupportFragmentManager(), "add_story_dialog_fragment");
            return true;
        }
        if (item.getItemId() == R.id.story_info_share && storyAdapter != null) {
            new ShareDialog(this, storyAdapter.getStory(), ShareAction.ShareStoryViaDiscoverRowListAction).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the up button; the story's title goes to the details below.
     */
    void setupHeader() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Puts the pager of the stories' covers above the details, once; moving it to another cover
     * shows that story.
     */
    void setupCoverScroller(List<String> storyIds, int position) {
        // The null check makes repeat calls do nothing, so the cover header is added to the list
        // only once.
        if (headerController == null) {
            headerController = new StoryInfoHeaderController(this, AppState.getAppComponent().localeManager(), storyIds, position);
            headerController.setListener(new HeaderCoverListener(this));
            coverScrollView = headerController.createView(storyListView);
            // Added as a non-selectable header (no data, false), so it scrolls with the details
            // list.
            storyListView.addHeaderView(coverScrollView, null, false);
        }
    }

    /**
     * Loads the story at the position into the story cache, so opening it later is quick.
     */
    void preloadStory(List<String> storyIds, int position) {
        // Positions outside the list, such as -1 before the first or size() after the last, are
        // ignored.
        if (position >= 0 && position < storyIds.size()) {
            AppState.getAppComponent().storyService().getStoryAsync(storyIds.get(position),
                    wp.wattpad.internal.services.stories.BaseStoryService.DEFAULT_DETAILS, null);
        }
    }

    /**
     * At the end of the list, loads the next page of story ids of the pagination URL.
     */
    void onStoryListScrolled() {
        // All three must hold: the end of the list was reached, a loader exists, and it has more
        // pages. The loaded ids are not used here beyond clearing the flag.
        if (scrolledToEnd && storyLoader != null && storyLoader.hasMore()) {
            storyLoader.loadNextPage(new StoryLoader.Listener() {
                @Override
                public void onStoriesLoaded(List<String> storyIds) {
                    scrolledToEnd = false;
                }

                @Override
                public void onStoriesLoadFailed(String error) {
                    wp.wattpad.util.logger.Logger.error(LOG_TAG, wp.wattpad.util.logger.LogCategory.OTHER, "Next stories failed: " + error);
                    scrolledToEnd = false;
                }
            });
        }
    }
}
