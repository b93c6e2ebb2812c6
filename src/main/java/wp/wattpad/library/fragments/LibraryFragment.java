/*
 * Supplies the library tab's data and actions to StoryCollectionFragment. It loads the ids held by
 * LibraryManager, reads each story on the fragment's executor, hands the stories to the active
 * adapter, and passes later library changes to that adapter. It listens to LibraryManager from
 * onCreate to onDestroy. Actions chosen in action mode apply to the adapter's stored items, while
 * a tapped story is opened through StoryOpener.
 */
package wp.wattpad.library.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.ui.adapters.BaseStoryAdapter;
import wp.wattpad.ui.adapters.BaseStoryAdapter.StoryItem;
import wp.wattpad.ui.adapters.BaseStoryListAdapter;
import wp.wattpad.ui.views.SwipeToRefreshLayout;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.stories.manager.LibraryManager;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wpbeta.R;

/**
 * The library tab (list "1337"): the user's stories in a grid or a list, sorted as chosen; a tap
 * opens a story, a long press offers its actions, and in action mode the selected stories can be
 * removed or added to a reading list.
 */
public class LibraryFragment extends StoryCollectionFragment implements LibraryManager.LibraryListener {
    /**
     * Serves as this fragment's source name and as its key in BaseStoryAdapter.ItemStore.
     */
    static final String LIBRARY_LIST_ID = "1337";
    static final String LOG_TAG = LibraryFragment.class.getSimpleName();

    LibraryManager libraryManager;

    private final ActionMode.Callback actionModeCallback = new ActionModeCallback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            menu.add(Menu.NONE, R.id.remove, Menu.NONE, R.string.library_remove);
            menu.add(Menu.NONE, R.id.add_to_reading_list, Menu.NONE, R.string.add_to_reading_list);
            return super.onCreateActionMode(mode, menu);
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem menuItem) {
            // Ids are copied out of the stored items first so that every action below works on the
            // same selection.
            List<String> ids = new ArrayList<>();
            for (Object item : getActiveAdapter().getStoredItems()) {
                ids.add(((StoryItem) item).getId());
            }
            if (menuItem.getItemId() == R.id.remove) {
                // Each selected story is removed with its own call.
                for (String id : ids) {
                    libraryManager.removeStoryFromLibrary(id, true, true);
                }
            } else if (menuItem.getItemId() == R.id.add_to_reading_list) {
                showReadingListDialog(ids);
            } else {
                // Items this menu does not own return the base callback's result without finishing
                // the mode here.
                return super.onActionItemClicked(mode, menuItem);
            }
            // Ending the mode clears the action mode held by LibraryActivity.
            mode.finish();
            return true;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        libraryManager = AppState.getAppComponent().libraryManager();
        // Items stored under this list's key by an earlier instance are dropped, so a new fragment
        // starts with no selection.
        BaseStoryAdapter.ItemStore.clearKey(LIBRARY_LIST_ID);
        // Registered here and removed in onDestroy, so the listener lives as long as the fragment.
        libraryManager.addListener(this);
    }

    @Override
    public void onDestroy() {
        libraryManager.removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onLibraryChanged(LibraryManager.LibraryEvent event, List<String> storyIds) {
        // Changes that arrive before the views exist are dropped.
        if (gridView == null) {
            return;
        }
        // The shown adapter applies the change to the collection.
        ((LibraryManager.LibraryListener) getActiveAdapter().getSourceModel()).onLibraryChanged(event, storyIds);
    }

    /**
     * Reads the stories (off the main thread) and adds them to the collection.
     */
    private void addStories(List<String> storyIds, boolean sortImmediately) {
        // A copy is taken so the background task iterates a list the caller cannot change
        // meanwhile.
        List<String> ids = new ArrayList<>(storyIds);
        executor.execute(() -> {
            List<Story> stories = new ArrayList<>();
            for (String id : ids) {
                Story story = storyRepository.getStoryById(id);
                // Ids with no stored story are skipped, so the adapter may get fewer stories than
                // ids.
                if (story != null) {
                    stories.add(story);
                }
            }
            getActiveAdapter().addStories(stories, Collections.emptySet(), sortImmediately);
            onStoriesLoadedRunOnUi();
        });
    }

    @Override
    public void onLoadStories() {
        // The full id list is loaded, and the adapter is asked to sort the stories at once.
        addStories(libraryManager.getLibraryStoryIds(), true);
    }

    @Override
    protected void onStoriesLoaded() {
        onLoadStories();
    }

    @Override
    public ArrayList<SortOrder> getSortOrders() {
        return new ArrayList<>(Arrays.asList(SortOrder.values()));
    }

    @Override
    public boolean isArchiveView() {
        return false;
    }

    @Override
    public void openStoryItem(StoryItem story) {
        // StoryOpener runs through ThreadUtils.execute rather than on the calling thread.
        ThreadUtils.execute(new StoryOpener(this, story, getActivity()));
    }

    void showLoading() {
        if (loadingSpinner != null) {
            loadingSpinner.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the item in the reader; handled tells whether its part text is on the device already
     * (else the reader fetches it).
     */
    void openStoryInternal(Activity activity, StoryItem item, boolean handled) {
        // handled only changes the log line; both cases open the reader by id.
        Logger.info(LOG_TAG, "openStoryInternal()", LogCategory.USER_INTERACTION, "Opening " + item.getId() + ", text on device: " + handled);
        openStoryById(item.getId());
    }

    /**
     * A tapped story that is not stored: the reader is opened on its id and fetches it.
     */
    void showStoryFallback(Activity activity, StoryItem item) {
        // Posted to the UI thread and logged as not on the device.
        ThreadUtils.runOnUiThread(() -> openStoryInternal(activity, item, false));
    }

    @Override
    public void onAccountChanged() {
        // A different account has a different library, so stored items are dropped before the
        // stories are reloaded.
        BaseStoryAdapter.ItemStore.clearKey(LIBRARY_LIST_ID);
        reloadStories();
    }

    @Override
    protected int getGridViewId() {
        return R.id.library_grid_view;
    }

    @Override
    protected int getListViewId() {
        return R.id.library_list_view;
    }

    @Override
    protected int getRefreshLayoutId() {
        return R.id.library_grid_view_swipe_to_refresh_layout;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_library;
    }

    @Override
    protected SwipeToRefreshLayout getRefreshLayout() {
        // The refresh layout returned here is the empty-state container, the same view that
        // getEmptyStateId names.
        return getView().findViewById(R.id.no_library_stories_swipe_container);
    }

    @Override
    protected void initViews() {
    }

    @Override
    public ActionMode.Callback getActionModeCallback() {
        return actionModeCallback;
    }

    @Override
    public String getSourceName() {
        return LIBRARY_LIST_ID;
    }

    @Override
    protected int getEmptyStateId() {
        return R.id.no_library_stories_swipe_container;
    }

    @Override
    protected BaseStoryListAdapter.Listener createAdapterListener() {
        return null;
    }

    @Override
    public Section getSection() {
        return Section.Library;
    }

    @Override
    public void onPageReset() {
        // A page reset is handled as an update of the stories.
        onStoriesUpdated();
    }

    @Override
    protected void swapAdapters(BaseStoryAdapter oldAdapter, BaseStoryAdapter newAdapter) {
        // Both views share the collection's display list, so only the new one is redrawn.
        newAdapter.notifyDataSetChanged();
    }

    @Override
    protected boolean canPerformAction(StoryItem story, StoryAction action) {
        // The library's actions are all the common ones of StoryActionListener.
        return false;
    }

    @Override
    protected List<StoryAction> getStoryActions(StoryItem story) {
        // There are always seven actions. The sixth is REMOVE_FROM_OFFLINE when the story is in
        // list "1339" and DOWNLOAD_FOR_OFFLINE otherwise.
        return Arrays.asList(StoryAction.READ, StoryAction.STORY_INFO, StoryAction.SHARE, StoryAction.ADD_TO_READING_LIST,
                StoryAction.ARCHIVE, LibraryManager.isStoryInList(story.getId(), "1339") ? StoryAction.REMOVE_FROM_OFFLINE : StoryAction.DOWNLOAD_FOR_OFFLINE,
                StoryAction.REMOVE);
    }
}
