/*
 * Shows the archived stories in a grid or list and offers actions on them: read, story info,
 * share, add to a reading list, unarchive and remove. When the display list is empty, initViews
 * fills it through LoadArchivedStoriesTask on the executor. Later archive changes arrive through
 * onInserted and onRemoved, which edit the active adapter and call onDataChanged. Unarchiving goes
 * through moveToLibrary, which shows progressDialog and hands story ids to the archive manager
 * with a MoveToLibraryListener. A swipe refresh first pushes offline additions and removals when
 * connected, then syncs the archive.
 */
package wp.wattpad.library.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.collections.StoryCollectionEvents;
import wp.wattpad.discover.storyinfo.activities.StoryInfoIntentBuilder;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.share.enums.ShareAction;
import wp.wattpad.ui.adapters.BaseStoryAdapter;
import wp.wattpad.ui.adapters.BaseStoryGridAdapter;
import wp.wattpad.ui.adapters.BaseStoryListAdapter;
import wp.wattpad.ui.adapters.StoryGridAdapter;
import wp.wattpad.ui.adapters.StoryListAdapter;
import wp.wattpad.ui.views.SwipeToRefreshLayout;
import wp.wattpad.util.EventTracker;
import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wpbeta.R;

/**
 * Archive tab (list "1338"). It registers itself with the ArchiveManager in onActivityCreated and
 * unregisters in onDestroyView; stories the manager archives or unarchives are added to or
 * removed from the shown collection.
 */
public class ArchiveFragment extends StoryCollectionFragment implements StoryCollectionEvents.Listener<Story> {
    /**
     * Log tag for this fragment. It is also passed to RemoveStoriesClickListener and
     * UnarchiveStoriesClickListener.
     */
    static String TAG = "adventure";
    private SwipeToRefreshLayout swipeRefreshLayout;
    /**
     * Created in onActivityCreated and reused. moveToLibrary shows it while stories are
     * unarchived, and onDestroyView dismisses it if it is still showing.
     */
    ProgressDialog progressDialog;

    /**
     * Contextual action bar for multi-select, offering the delete and unarchive items of
     * archive_cab_menu.
     */
    protected class ArchiveActionModeCallback extends StoryCollectionFragment.ActionModeCallback {
        protected ArchiveActionModeCallback() {
            super();
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.archive_cab_menu, menu);
            return true;
        }

        /**
         * Both actions work on the adapter's stored items, that is, the current selection. With
         * nothing selected an error alert is shown, otherwise a confirmation dialog. Both return
         * true even without an activity, and any other item id returns false so the event is
         * passed on.
         */
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            List list;
            switch (item.getItemId()) {
                case R.id.delete:
                    if (ArchiveFragment.this.getActivity() != null) {
                        Logger.info(ArchiveFragment.TAG, LogCategory.USER_INTERACTION, "User clicked on DELETE");
                        list = ArchiveFragment.this.getActiveAdapter().getStoredItems();
                        if (list.size() == 0) {
                            EventTracker.showAlertDialog(ArchiveFragment.this.getString(R.string.remove), ArchiveFragment.this.getString(R.string.delete_stories_multi_select_error), ArchiveFragment.this.getActivity());
                        } else {
                            ArchiveFragment.this.showRemoveDialog(list);
                        }
                    }
                    return true;
                case R.id.unarchive:
                    if (ArchiveFragment.this.getActivity() != null) {
                        Logger.info(ArchiveFragment.TAG, LogCategory.USER_INTERACTION, "User clicked on UNARCHIVED");
                        list = ArchiveFragment.this.getActiveAdapter().getStoredItems();
                        if (list.isEmpty()) {
                            EventTracker.showAlertDialog(ArchiveFragment.this.getString(R.string.archive), ArchiveFragment.this.getString(R.string.unarchive_stories_multi_select_error), ArchiveFragment.this.getActivity());
                        } else if (ArchiveFragment.this.getActivity() != null) {
                            // The message is a plural chosen by the selection size. For example,
                            // three selected stories pick the plural form filled with 3.
                            // Unarchiving happens only in UnarchiveStoriesClickListener on "yes";
                            // "no" just closes the dialog.
                            new AlertDialog.Builder(ArchiveFragment.this.getActivity()).setTitle(R.string.unarchive).setMessage(ArchiveFragment.this.requireContext().getResources().getQuantityString(R.plurals.unarchive_multiple_stories, list.size(), new Object[]{Integer.valueOf(list.size())})).setPositiveButton(android.R.string.yes, new UnarchiveStoriesClickListener(ArchiveFragment.this, ArchiveFragment.TAG, list)).setNegativeButton(android.R.string.no, null).create().show();
                        }
                    }
                    return true;
                default:
                    return false;
            }
        }
    }

    @Override
    protected List getStoryActions(BaseStoryAdapter.StoryItem story) {
        return buildStoryActions(story);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            // The progress dialog is created only when getActivity() is non-null at this point.
            this.progressDialog = new ProgressDialog(getActivity());
        }
        setHasOptionsMenu(true);
        // Paired with removeListener in onDestroyView(). Without that removal, the manager keeps a reference
        // to this fragment.
        AppState.getAppComponent().archiveManager().addListener((StoryCollectionEvents.Listener) this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's swipe container is kept as swipeRefreshLayout, which getRefreshLayout
        // returns. Its id is the same one getEmptyStateId returns.
        View view = inflater.inflate(R.layout.fragment_archive, container, false);
        this.viewFlipper = (ViewFlipper) view.findViewById(R.id.main_layout);
        this.swipeRefreshLayout = (SwipeToRefreshLayout) view.findViewById(R.id.no_stories_archive_swipe_container);
        return view;
    }

    @Override
    public void onDestroyView() {
        // A showing dialog is dismissed before the listener is removed and super.onDestroyView() runs.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        AppState.getAppComponent().archiveManager().removeListener(this);
        super.onDestroyView();
    }

    @Override
    protected void onStoriesLoaded() {
        // The fragment itself hears the archive's changes (registered in onActivityCreated).
    }

    @Override
    protected void swapAdapters(BaseStoryAdapter oldAdapter, BaseStoryAdapter newAdapter) {
        // Both views share the archive's display list, so only the new one is redrawn.
        newAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initViews() {
        // With an empty display list the stories are loaded off the UI thread and this method
        // returns; the task calls onDataChanged itself as pages arrive. Otherwise the existing
        // items are just redrawn.
        Logger.verbose(TAG, LogCategory.OTHER, "loadInitialStories()");
        if (getActiveAdapter().getDisplayList().isEmpty()) {
            executor.execute(new LoadArchivedStoriesTask(this));
            return;
        }
        onDataChanged();
        if (hostInstance != null) {
            getSection();
        }
    }

    @Override
    public ActionMode.Callback getActionModeCallback() {
        return new ArchiveActionModeCallback();
    }

    @Override
    public StoryCollectionFragment.Section getSection() {
        return StoryCollectionFragment.Section.Archive;
    }

    @Override
    protected BaseStoryGridAdapter getGridAdapter() {
        // Built lazily on first use and then reused, so the activity current at that first call is
        // the one the adapter keeps.
        if (this.gridAdapter == null) {
            this.gridAdapter = new StoryGridAdapter<>(getActivity(), getSourceName(), AppState.getAppComponent().libraryManager(), NetworkUtils.getInstance(), AppState.getAppComponent().getFeatureFlags(), AppState.getAppComponent().storyService());
        }
        return this.gridAdapter;
    }

    @Override
    protected BaseStoryListAdapter getListAdapter() {
        if (this.listAdapter == null) {
            // Gets the empty-state id and createAdapterListener(), which is null in this fragment.
            this.listAdapter = new StoryListAdapter<>(getActivity(), getEmptyStateId(), createAdapterListener(), getSourceName(), AppState.getAppComponent().libraryManager(), NetworkUtils.getInstance(), AppState.getAppComponent().getFeatureFlags(), AppState.getAppComponent().storyService());
        }
        return this.listAdapter;
    }

    @Override
    public void onLoaded(List<Story> list) {
    }

    @Override
    public void onInserted(List<Story> list) {
        // While gridView is null the inserted stories are dropped; nothing queues them for later.
        if (gridView != null) {
            getActiveAdapter().addStories(list, Collections.emptySet(), true);
            onDataChanged();
        }
    }

    @Override
    public void onRemoved(List<Story> list) {
        if (gridView != null) {
            // removeStories works on ids, so the Story objects are mapped to their ids first.
            List<String> storyIds = new ArrayList<>();
            for (Story story : list) {
                storyIds.add(story.getId());
            }
            getActiveAdapter().removeStories(storyIds);
            onDataChanged();
        }
    }

    @Override
    public void onLoadStories() {
        Logger.info(TAG, LogCategory.USER_INTERACTION, "User swiped down to refresh.");
        // Offline additions and removals are pushed only when connected. syncStories runs either
        // way, and ArchiveRefreshListener receives its outcome.
        if (NetworkUtils.getInstance().isConnected()) {
            AppState.getAppComponent().archiveManager().syncOfflineAdditions();
            AppState.getAppComponent().archiveManager().syncOfflineRemovals();
        }
        AppState.getAppComponent().archiveManager().syncStories(new ArchiveRefreshListener(this));
    }

    @Override
    public void openStoryItem(BaseStoryAdapter.StoryItem story) {
        // A story already in the library opens directly with false. Otherwise it goes through
        // moveToLibrary with shouldOpen true, which unarchives it and then opens it.
        List<String> storyIds = new ArrayList<>(1);
        storyIds.add(story.getId());
        if (AppState.getAppComponent().libraryManager().isStoryInLibrary(story.getId())) {
            openStory(story.getId(), false);
        } else if (story != null) {
            // Archived stories are moved back to the library before they are opened
            moveToLibrary(storyIds, true);
        }
    }

    protected ArrayList<StoryCollectionFragment.StoryAction> buildStoryActions(BaseStoryAdapter.StoryItem story) {
        // Every story gets the same six actions, in this order.
        ArrayList<StoryCollectionFragment.StoryAction> actions = new ArrayList<>();
        actions.add(StoryCollectionFragment.StoryAction.READ);
        actions.add(StoryCollectionFragment.StoryAction.STORY_INFO);
        actions.add(StoryCollectionFragment.StoryAction.SHARE);
        actions.add(StoryCollectionFragment.StoryAction.ADD_TO_READING_LIST);
        actions.add(StoryCollectionFragment.StoryAction.UNARCHIVE);
        actions.add(StoryCollectionFragment.StoryAction.REMOVE_ARCHIVE);
        return actions;
    }

    @Override
    protected boolean canPerformAction(BaseStoryAdapter.StoryItem story, StoryCollectionFragment.StoryAction action) {
        boolean canPerformDefaultAction = true;
        if (getActivity() == null || action == null) {
            return false;
        }
        ArrayList<String> storyIds;
        Activity activity;
        switch (action) {
            case READ:
                openStoryItem(story);
                break;
            case REMOVE_ARCHIVE:
                // The item leaves the grid once the archive has removed it, after "yes".
                showRemoveDialog(Collections.singletonList(story));
                break;
            case UNARCHIVE:
                // The item is removed from the active adapter at once, without waiting for the
                // archive manager's result.
                storyIds = new ArrayList<>(1);
                storyIds.add(story.getId());
                moveToLibrary(storyIds, false);
                BaseStoryAdapter activeAdapter = getActiveAdapter();
                if (activeAdapter != null) {
                    activeAdapter.removeStories(Collections.singletonList(story.getId()));
                }
                break;
            case ADD_TO_READING_LIST:
                List<String> storyIds2 = new ArrayList<>();
                storyIds2.add(story.getId());
                showReadingListDialog(storyIds2);
                break;
            case SHARE:
                openStoryItemDialog(story, ShareAction.ShareStoryViaLibraryOrArchiveLongPress);
                break;
            case STORY_INFO:
                // Story info needs a connection. Offline, the conerror/nocon alert is shown and
                // nothing opens.
                if (NetworkUtils.getInstance().isConnected()) {
                    activity = getActivity();
                    if (activity != null) {
                        activity.startActivity(StoryInfoIntentBuilder.forStory(activity, story.getId()).build());
                    }
                } else {
                    EventTracker.showAlertDialog(getString(R.string.conerror), getString(R.string.nocon), getActivity());
                }
                break;
            default:
                canPerformDefaultAction = false;
                break;
        }
        return canPerformDefaultAction;
    }

    @Override
    protected int getGridViewId() {
        return R.id.archive_list_grid;
    }

    @Override
    protected int getListViewId() {
        return R.id.archive_list_view;
    }

    @Override
    protected int getRefreshLayoutId() {
        return R.id.archive_list_grid_swipe_to_refresh_layout;
    }

    @Override
    protected int getEmptyStateId() {
        return R.id.no_stories_archive_swipe_container;
    }

    @Override
    protected SwipeToRefreshLayout getRefreshLayout() {
        return this.swipeRefreshLayout;
    }

    @Override
    public String getSourceName() {
        // Passed to both adapters as their source name.
        return "1338";
    }

    @Override
    public boolean isArchiveView() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_archive;
    }

    @Override
    public ArrayList<SortOrder> getSortOrders() {
        ArrayList<SortOrder> sortColumns = new ArrayList<>();
        sortColumns.add(SortOrder.SortByTitle);
        sortColumns.add(SortOrder.SortByAuthor);
        return sortColumns;
    }

    private void moveToLibrary(List<String> storyIds, boolean shouldOpen) {
        // Requires both getActivity() and a connection. Otherwise the archive no-network alert is shown and
        // nothing is unarchived.
        if (getActivity() != null && NetworkUtils.getInstance().isConnected()) {
            // The message is set on each call because the same dialog instance is reused.
            // Cancelable lets the user dismiss it before the request ends.
            this.progressDialog.setMessage(requireContext().getResources().getString(R.string.archive_move_to_library));
            this.progressDialog.setCancelable(true);
            this.progressDialog.show();
            AppState.getAppComponent().archiveManager().unarchiveStories(storyIds, new MoveToLibraryListener(this));
            // The first story is opened right after the request is handed over, not after it
            // finishes. For example, openStoryItem passes one id with shouldOpen true, so that id
            // is opened with true.
            if (shouldOpen && storyIds.size() > 0 && storyIds.get(0) != null) {
                openStory(storyIds.get(0), true);
            }
            return;
        }
        EventTracker.showAlertDialog(getString(R.string.conerror), getString(R.string.archive_no_network_error), getActivity());
    }

    @Override
    public void onAccountChanged() {
        // LoadArchivedStoriesTask also calls this from its worker thread when it loaded nothing,
        // which is why onDataChanged is posted to the UI thread instead of being run here.
        if (getActivity() != null && !getActivity().isFinishing() && this.viewFlipper != null) {
            ThreadUtils.runOnUiThread(this::onDataChanged);
        }
    }

    @Override
    public void onPageReset() {
        if (getActivity() != null && !getActivity().isFinishing() && this.viewFlipper != null) {
            // Guarded and posted to the UI thread in the same way as onAccountChanged.
            ThreadUtils.runOnUiThread(new LibraryScrollReset(this));
        }
    }

    @Override
    protected BaseStoryListAdapter.Listener createAdapterListener() {
        // The list adapter is therefore built with no Listener.
        return null;
    }

    @Override
    public void onFailed(String message) {
        hideLoading();
        getActiveAdapter().sortItems();
    }

    private void showRemoveDialog(List<BaseStoryAdapter.StoryItem> stories) {
        // Confirms removal with a plural message sized by the number of stories;
        // RemoveStoriesClickListener does the removal only on "yes".
        if (getActivity() != null) {
            new AlertDialog.Builder(getActivity()).setTitle(R.string.remove).setPositiveButton(android.R.string.yes, new RemoveStoriesClickListener(this, TAG, stories)).setNegativeButton(android.R.string.no, null).setMessage(requireContext().getResources().getQuantityString(R.plurals.remove_from_list_multiple, stories.size(), new Object[]{Integer.valueOf(stories.size())})).show();
        }
    }

    public void deleteStories(List<BaseStoryAdapter.StoryItem> stories) {
        // Maps the items to ids, asks the archive manager to delete them, then refreshes the menu
        // and tabs.
        List<String> storyIds = new ArrayList<>(stories.size());
        for (BaseStoryAdapter.StoryItem item : stories) {
            storyIds.add(item.getId());
        }
        AppState.getAppComponent().archiveManager().deleteStories(storyIds);
        refreshMenuAndTabs();
    }

    public void moveStoriesToLibrary(List<BaseStoryAdapter.StoryItem> stories, String libraryList) {
        // Takes the same path as the UNARCHIVE action, but for several items and without opening
        // any of them.
        List<String> storyIds = new ArrayList<>();
        for (BaseStoryAdapter.StoryItem item : stories) {
            storyIds.add(item.getId());
        }
        moveToLibrary(storyIds, false);
        refreshMenuAndTabs();
    }
}
