/*
 * Abstract base fragment that shows a collection of stories in two interchangeable views, a grid
 * and a list, held in a ViewFlipper. Subclasses supply the layout ids, story actions, sort choices
 * and story loading. onActivityCreated wires both views with shared click and scroll listeners and
 * picks the starting mode from a session preference; the archive view always starts in list mode.
 * It also registers one DataSetObserver on the active adapter, and each mode switch moves that
 * observer and asks the subclass to swap adapter contents. Load completion and data changes are
 * posted to the UI thread, where they either hide the loading views or toggle between the empty
 * state and the content.
 */
package wp.wattpad.library.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.ViewFlipper;
import android.widget.WrapperListAdapter;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import javax.inject.Inject;

import wp.wattpad.AppState;
import wp.wattpad.internal.services.stories.StoryRepository;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.share.enums.ShareAction;
import wp.wattpad.share.ui.ShareDialog;
import wp.wattpad.library.LibraryTab;
import wp.wattpad.library.activities.LibraryActivity;
import wp.wattpad.models.PlaceholderItem;
import wp.wattpad.reader.ReaderActivity;
import wp.wattpad.readinglist.ReadingList;
import wp.wattpad.readinglist.ReadingListManager;
import wp.wattpad.ui.adapters.BaseStoryGridAdapter;
import wp.wattpad.ui.adapters.BaseStoryListAdapter;
import wp.wattpad.ui.adapters.StoryGridAdapter;
import wp.wattpad.ui.adapters.StoryListAdapter;
import wp.wattpad.util.NetworkUtils;
import wp.wattpad.ui.adapters.BaseStoryAdapter;
import wp.wattpad.ui.adapters.BaseStoryAdapter.StoryItem;
import wp.wattpad.ui.activities.base.ActivityCallbacks;
import wp.wattpad.ui.views.SwipeToRefreshGridView;
import wp.wattpad.ui.views.SwipeToRefreshLayout;
import wp.wattpad.util.AnimatedTabs;
import wp.wattpad.util.SlidingView;
import wp.wattpad.util.AppPreferences;
import wp.wattpad.util.KeyboardUtils;
import wp.wattpad.util.PreferenceStore;
import wp.wattpad.util.ScrollPositionTracker;
import wp.wattpad.util.UiHelper;
import wp.wattpad.util.account.AccountManager;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.threading.ExecutorFactory;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wpbeta.R;

/**
 * This class is the parent class to all of the fragments that show stories in a grid & list
 */
public abstract class StoryCollectionFragment extends Fragment implements LibraryTab, ActivityCallbacks {
    
    /**
     * Tag passed to Logger for user-interaction entries and handed to the sort and reading-list
     * dialog listeners.
     */
    static final String logTag = "b";
    /**
     * The click, long-click and scroll listeners are built in onActivityCreated, set on both
     * views, and set to null again in onDestroyView.
     */
    private ItemClickListener itemClickListener;
    private ScrollPositionTracker scrollListener;
    private DataSetObserver dataObserver;
    private ItemLongClickListener gridLongClickListener;
    private ItemLongClickListener listLongClickListener;
    private AbsListView.RecyclerListener recyclerListener;
    /**
     * Both views are found in onActivityCreated and cast to GridView and SwipeToRefreshGridView,
     * so the subclass layout must supply those types for both the grid id and the list id.
     */
    protected AbsListView gridView;
    protected AbsListView listView;
    /**
     * Each view has its own pull-to-refresh layout; getActiveRefreshLayout picks one of these two
     * by viewMode.
     */
    private SwipeToRefreshLayout gridRefreshLayout;
    private SwipeToRefreshLayout listRefreshLayout;
    /**
     * Supplied by the subclass through getRefreshLayout(). onDataChanged hides it once the adapter
     * has items, and hideLoadingViews always clears its refreshing state.
     */
    SwipeToRefreshLayout refreshLayout;
    /**
     * Made visible at the start of onActivityCreated and hidden only by hideLoadingViews.
     */
    ProgressBar loadingSpinner;
    /**
     * Created lazily by getGridAdapter and getListAdapter. onDestroyView does not clear these
     * fields, so the same adapters are reused if the view is rebuilt.
     */
    protected BaseStoryGridAdapter gridAdapter;
    protected BaseStoryListAdapter listAdapter;

    /**
     * The four injected fields are filled in onCreate, so they cannot be used before onCreate has
     * run.
     */
    @Inject
    public ReadingListManager readingListStore;
    @Inject
    public AccountManager storyDataSource;
    @Inject
    public StoryRepository storyRepository;
    @Inject
    public PreferenceStore appPreferences;

    /**
     * Reported by subclasses through getSection; Archive makes getSortOrder replace the
     * recency-based sorts with SortByAuthor.
     */
    public enum Section {
        Library(R.string.current_reads),
        Archive(R.string.archive);

        private int titleRes;

        public int getTitleRes() {
            return titleRes;
        }

        Section(int resourceId) {
            titleRes = resourceId;
        }
    }

    /**
     * Integer constants for the two display modes; viewMode holds one of them.
     */
    public final static class ViewMode {
        public final static int GRID = 0x01, LIST = 0x02;
        private static final int[] allModes = new int[] { GRID, LIST };
        /**
         * Returns a copy, so a caller that edits the array cannot change allModes.
         */
        public static int[] values() { return allModes.clone(); }
    }

    //the view flipper between grid and list
    protected ViewFlipper viewFlipper;
    private AnimatedTabs animatedTabs = null;

    //options menu items
    private MenuItem sortMenuItem;
    private MenuItem editMenuItem;
    private MenuItem showListMenuItem;
    private MenuItem showGridMenuItem;
    private MenuItem reportBugMenuItem;
    /**
     * Stays false until onCreateOptionsMenu has looked up the menu items. Until then
     * updateMenuVisibility does nothing, which keeps it from touching null item fields.
     */
    private boolean menuReady;
    /**
     * Used here only by addStoriesToList, which runs the reading-list task on it.
     */
    protected ThreadPoolExecutor executor = ExecutorFactory.createExecutor("StoryCollectionFragment");

    /**
     * Zero until onActivityCreated calls switchToGrid or switchToList; while it is zero,
     * getActiveListView and getActiveRefreshLayout return null.
     */
    private int viewMode;
    protected boolean isLoaded;

    /**
     * The last share dialog opened. It is kept so activity and permission results can be routed to
     * it, and it is cancelled in onDestroyView.
     */
    private ShareDialog storyDialog;
    
    /**
     * Set by markNeedsActivityRefresh and consumed once in onCreateOptionsMenu, where it causes
     * action mode to be started again.
     */
    private boolean needsActivityRefresh = false;
    
    /**
     * Pairs a view id, stored as iconRes, with a title string. The dialog shows the titles, and
     * fromIconRes maps an id back to its action.
     */
    protected enum StoryAction {
        READ(R.id.read, R.string.read),
        STORY_INFO(R.id.story_info, R.string.story_info),
        SHARE(R.id.share, R.string.library_story_action_share_story),
        REMOVE(R.id.remove, R.string.library_story_action_remove_from_library),
        REMOVE_ARCHIVE(R.id.remove_archive, R.string.library_story_action_remove_from_archive),
        ARCHIVE(R.id.archive, R.string.library_story_action_archive_story),
        UNARCHIVE(R.id.unarchive, R.string.unarchive),
        ADD_TO_READING_LIST(R.id.add_to_reading_list, R.string.add_to_reading_list),
        DOWNLOAD_FOR_OFFLINE(R.id.download, R.string.download_for_offline_reading),
        REMOVE_FROM_OFFLINE(R.id.download_delete, R.string.remove_from_downloaded_stories);

        private int iconRes;
        private int titleRes;

        public int getTitleRes() {
            return titleRes;
        }

        StoryAction(int iconResource, int titleResource) {
            iconRes = iconResource;
            titleRes = titleResource;
        }

        /**
         * Linear scan over the constants that returns the first one whose id matches; for example
         * R.id.share gives SHARE. An id that belongs to no action gives null.
         */
        public static StoryAction fromIconRes(int iconRes) {
            for (StoryAction action : StoryAction.values()) {
                if (action.iconRes == iconRes) {
                    return action;
                }
            }

            return null;
        }
    }

    public interface StoryCollectionHost {
    }

    /**
     * Static, so every instance of every subclass shares one value.
     */
    protected static StoryCollectionHost hostInstance;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs in onCreate, which comes before onCreateView and onActivityCreated; both
        // of those rely on appPreferences and the other injected fields.
        AppState.getAppComponent().inject(this);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        
        // attachToRoot is false because the fragment manager attaches the returned view. The
        // subclass layout must contain the R.id.main_layout flipper.
        View rootView = inflater.inflate(getLayoutId(), container, false);
        viewFlipper = rootView.findViewById(R.id.main_layout);
        
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // animatedTabs is set in onAttach and cleared in onDestroyView, so it is fetched again
        // here before this tracker takes it.
        animatedTabs = ((SlidingView.SliderHost) getActivity()).getSlider();
        // One tracker is shared by the grid and the list, so both views report scrolling to the
        // same tabs.
        scrollListener = new ScrollPositionTracker(animatedTabs);

        itemClickListener = new ItemClickListener();
        // The grid listener gets false, so a long press in the grid opens the per-story action
        // dialog. The list listener gets true, so a long press in the list starts action mode and
        // selects the pressed item.
        gridLongClickListener = new ItemLongClickListener(false);
        listLongClickListener = new ItemLongClickListener(true);

        loadingSpinner = getView().findViewById(R.id.collection_loading_spinner);
        // The spinner stays visible until a load reports back through onStoriesLoadedRunOnUi or
        // hideLoading.
        loadingSpinner.setVisibility(View.VISIBLE);

        // Each view is set up only while the fragment still has an activity; the later code
        // assumes both were set up.
        if (getActivity() != null) {
            gridView = getView().findViewById(getGridViewId());
            ((GridView) gridView).setAdapter(getGridAdapter());

            gridRefreshLayout = getView().findViewById(getRefreshLayoutId());
            // The top padding for story collection grid results in the progress bar being way too low on the screen.
            // So we'll move it up the y-axis so it can sit flush on the top of the grid view.
            gridRefreshLayout.setProgressViewOffset(false, 0, requireContext().getResources().getDimensionPixelSize(R.dimen.story_collection_grid_top_padding));

            // A refresh listener is added only if none is set yet, so one that was already
            // installed is kept.
            if (gridRefreshLayout.getOnRefreshListener() == null) {
                gridRefreshLayout.setOnRefreshListener(new RefreshListener(this));
            }

            ((SwipeToRefreshGridView) gridView).setSwipeToRefreshLayout(gridRefreshLayout);

            // Every scroll in the grid is passed to the shared tracker.
            gridView.setOnScrollListener(scrollListener);

            gridView.setRecyclerListener(recyclerListener);
            gridView.setOnItemLongClickListener(gridLongClickListener);
            gridView.setOnItemClickListener(itemClickListener);

            // Adds the grid's touchable children to its own focusables list for downward focus
            // search.
            gridView.addFocusables(gridView.getTouchables(), View.FOCUS_DOWN);

            // Subclass hook; here it is called with the grid.
            setupAbsListView(gridView);
        }

        if (getActivity() != null) {
            listView = getView().findViewById(getListViewId());
            ((GridView) listView).setAdapter(getListAdapter());

            // Unlike the grid's refresh layout, the list's layout id is fixed here and is not
            // supplied by the subclass.
            listRefreshLayout = getView().findViewById(R.id.library_list_view_swipe_to_refresh_layout);
            // The top padding for story collection grid results in the progress bar being way too low on the screen.
            // So we'll move it up the y-axis so it can sit flush on the top of the grid view.
            listRefreshLayout.setProgressViewOffset(false, 0, requireContext().getResources().getDimensionPixelSize(R.dimen.story_collection_grid_top_padding));
            if (listRefreshLayout.getOnRefreshListener() == null) {
                listRefreshLayout.setOnRefreshListener(new RefreshListener(this));
            }
            ((SwipeToRefreshGridView) listView).setSwipeToRefreshLayout(listRefreshLayout);
            listView.setOnScrollListener(scrollListener);
            listView.setRecyclerListener(recyclerListener);
            listView.setOnItemClickListener(itemClickListener);
            listView.setOnItemLongClickListener(listLongClickListener);
            listView.addFocusables(listView.getTouchables(), View.FOCUS_DOWN);

            setupAbsListView(listView);
        }

        // The subclass-supplied refresh layout always gets a new listener, without the check used
        // for the grid and list layouts.
        refreshLayout = getRefreshLayout();
        refreshLayout.setOnRefreshListener(new RefreshListener(this));


        // Grid is preferred only when the screen size reported is normal or larger; any other
        // value makes list the default.
        String screenSize = UiHelper.getScreenSize(getContext());
        // grid is the default for normal, large and xlarge screens
        boolean defGridView = "normal".equals(screenSize) || "large".equals(screenSize) || "xlarge".equals(screenSize);

        // The grid flag lives in the SESSION preference file, which both switch methods also
        // write. In archive view the flag is never read, so the archive always starts in list
        // mode.
        if(!isArchiveView() && appPreferences.getBoolean(PreferenceStore.PreferenceFile.SESSION, "PREFS_GRID_VIEW", defGridView)) {
            switchToGrid(false, false);
        } else {
            switchToList(false, false);
        }
        
        // Called after the starting mode is set, so the subclass sees the correct active view and
        // adapter.
        onStoriesLoaded();
        
        dataObserver = new DataChangeObserver();
        // The observer is registered only on the active adapter; applyPendingSwap later moves it
        // when the mode changes.
        getActiveAdapter().registerDataSetObserver(dataObserver);

        // init sort order for adapter
        getActiveAdapter().getItemCache().setSortOrder(getSortOrder());

        // Subclass view setup runs last, after both views, the adapters and the observer are in
        // place.
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        
        // Drops the menu item references; menuReady is not reset here.
        showListMenuItem = null;
        sortMenuItem = null;
        editMenuItem = null;
        showGridMenuItem = null;
        reportBugMenuItem = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        
        // A share dialog that is still showing is cancelled when the view goes away.
        if (storyDialog != null && storyDialog.isShowing()) {
            storyDialog.cancel();
        }
        // Released together with the view; onActivityCreated fetches the tabs again if the view is
        // rebuilt.
        animatedTabs = null;
        
        scrollListener = null;
        gridLongClickListener = null;
        listLongClickListener = null;
        recyclerListener = null;
        itemClickListener = null;

        // Assumes onActivityCreated set up both views and both refresh layouts, because these
        // calls are not null-checked.
        gridRefreshLayout.setOnRefreshListener(null);
        gridView.setOnScrollListener(null);
        gridView.setRecyclerListener(null);

        listRefreshLayout.setOnRefreshListener(null);
        listView.setOnScrollListener(null);
        listView.setRecyclerListener(null);
        listView.setOnItemLongClickListener(null);
        listView.setOnItemClickListener(null);

        // The observer is registered on only one of the two adapters. Unregistering it from the
        // other makes DataSetObservable throw IllegalStateException, which is caught and ignored.
        try {
            getGridAdapter().unregisterDataSetObserver(dataObserver);
        } catch (IllegalStateException e) {
            // not registered to any observers
        }

        try {
            getListAdapter().unregisterDataSetObserver(dataObserver);
        } catch (IllegalStateException e) {
            // not registered to any observers
        }

        // Both adapters are marked as loaded when the view goes away.
        if (null != gridAdapter) {
            gridAdapter.markDataLoaded();
        }

        if (null != listAdapter) {
            listAdapter.markDataLoaded();
        }

        dataObserver = null;
    }

    protected void reloadStories() {
        // Hands onLoadStories to ThreadUtils.execute instead of calling it on the current thread.
        ThreadUtils.execute(this::onLoadStories);
    }

    public String getTitle() {
        // Default title placed in the action bar by onCreateOptionsMenu; subclasses may override
        // it.
        return getString(R.string.library);
    }


    /**
     * Marks that the action mode should be restarted the next time the options menu is created.
     */
    @Override
    public void markNeedsActivityRefresh() {
    	needsActivityRefresh = true;
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement SliderHost. A wrong host is reported as a
        // ClassCastException that names the activity.
        try {
            animatedTabs = ((SlidingView.SliderHost)getActivity()).getSlider();
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement SliderHost");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is inflated even when the fragment is detached; in that case the method returns
        // before any items are stored.
        inflater.inflate(R.menu.story_collection_menu, menu);

        if (getActivity() == null) {
            return;
        }
        // The host is cast to LibraryActivity here and in several methods below, so only that
        // activity can host this fragment.
        ActionBar actionBar = ((LibraryActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getTitle());

        // Find the corresponding MenuItems and store for toggling
        reportBugMenuItem = menu.findItem(R.id.report_bug);
        sortMenuItem = menu.findItem(R.id.sort_collection);
        editMenuItem = menu.findItem(R.id.edit);
        showListMenuItem = menu.findItem(R.id.show_list);
        showGridMenuItem = menu.findItem(R.id.show_grid);

        // The archive view has no grid/list toggle
        if (isArchiveView()) {
            // The toggle items are removed from the menu, but the fields still hold the item
            // objects for updateMenuVisibility.
            menu.removeItem(showGridMenuItem.getItemId());
            menu.removeItem(showListMenuItem.getItemId());
        }

        // Only the edit item gets its own click listener; sort and the view toggles are handled in
        // onOptionsItemSelected.
        editMenuItem.setOnMenuItemClickListener(new LibraryMenuClickListener(this));
        
        // Set before updateMenuVisibility so that call can see the items that were just found.
        menuReady = true;
        updateMenuVisibility();
        
        //need a refresh of the tabbar
        if (needsActivityRefresh) {
        	((LibraryActivity) getActivity()).startActionMode(getActionModeCallback());
        	// Cleared so action mode is restarted only once for each markNeedsActivityRefresh
        	// call.
        	needsActivityRefresh = false;
        }
    }

    /**
     * Created once per fragment instance; its dependencies come from the app component and
     * NetworkUtils.
     */
    protected BaseStoryGridAdapter getGridAdapter() {
        if (gridAdapter == null) {
            gridAdapter = new StoryGridAdapter<>(getActivity(), getSourceName(), AppState.getAppComponent().libraryManager(), NetworkUtils.getInstance(), AppState.getAppComponent().getFeatureFlags(), AppState.getAppComponent().storyService());
        }

        return gridAdapter;
    }

    protected BaseStoryListAdapter getListAdapter() {
        if (listAdapter == null) {
            // The list adapter also takes the subclass's empty-state id and adapter listener,
            // which the grid adapter does not.
            listAdapter = new StoryListAdapter<>(getActivity(), getEmptyStateId(), createAdapterListener(), getSourceName(), AppState.getAppComponent().libraryManager(), NetworkUtils.getInstance(), AppState.getAppComponent().getFeatureFlags(), AppState.getAppComponent().storyService());
        }

        return listAdapter;
    }

    private class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Hide input method if it's showing.
            if (getActivity() != null && KeyboardUtils.isKeyboardVisible(getActivity())) {
                KeyboardUtils.toggleKeyboard(getActivity());
            }
            onItemClicked(position);
        }
    }

    public void onItemClicked(int position) {
        if (getActivity() == null) {
            return;
        }
        // The position indexes the active adapter. A null item ends the click with no effect.
        StoryItem item = getActiveAdapter().getItemAt(position);
        if (item == null) {
            return;
        }
        // In action mode a click toggles selection: an item already in the adapter's selected set
        // is removed, otherwise it is added. Placeholder items cannot be selected.
        if (((LibraryActivity) getActivity()).isInActionMode()) {
            if (!(item instanceof PlaceholderItem)) {
                if (getActiveAdapter().containsItem(item)) {
                    getActiveAdapter().removeItem(item);
                } else {
                    getActiveAdapter().putItem(item);
                }
                if (getActiveAdapter() != null) {
                    // Redraws so the changed selection shows.
                    getActiveAdapter().notifyDataSetChanged();
                }
            }
        } else {
            // Outside action mode the subclass opens the story.
            openStoryItem(item);
        }
    }

    /**
     * Consumes the long press only while a host activity exists and is not already in action mode;
     * in every other case it returns false and the press is passed on.
     */
    private class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

        private boolean fromGrid;

        public ItemLongClickListener(boolean isFromGrid) {
            fromGrid = isFromGrid;
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int pos, long id) {
            final LibraryActivity parentActivity = (LibraryActivity) getActivity();
            if (parentActivity != null && !parentActivity.isInActionMode()) {
                if (!fromGrid) {
                    StoryItem item = getActiveAdapter().getItemAt(pos);
                    onItemLongClicked(item);
                } else {
                    // Starts action mode first, then routes the position through onItemClicked,
                    // which selects the item once the activity reports action mode.
                    parentActivity.startActionMode(getActionModeCallback());
                    onItemClicked(pos);
                }

                return true;
            }
            return false;
        }
    }

    public void onItemLongClicked(StoryItem item) {
        // Null items and placeholder items get no action dialog.
        if (null == item || item instanceof PlaceholderItem) return;

        Activity parentActivity = getActivity();
        if (parentActivity == null) {
            return;
        }
        Logger.log(logTag, LogCategory.USER_INTERACTION, "User LONG PRESSED on story - " + item.getTitle());
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Titles are built in the same order as storyActions, so dialog row i corresponds to
        // storyActions.get(i) in StoryActionListener.
        List<StoryAction> storyActions = getStoryActions(item);
        String[] storyActionTitles = new String[storyActions.size()];

        for (int i = 0; i < storyActions.size(); ++i) {
            storyActionTitles[i] = parentActivity.getString(storyActions.get(i).getTitleRes());
        }
        builder.setTitle(item.getTitle())
                .setItems(storyActionTitles, new StoryActionListener(this, item, storyActions));
        // The dialog can be closed with the back key or by touching outside it.
        builder.setCancelable(true);
        final Dialog modifyStoryDialog = builder.create();
        modifyStoryDialog.setCanceledOnTouchOutside(true);
        modifyStoryDialog.show();
    }

    /**
     * Can be called from any thread: the work is posted through the activity to the UI thread, and
     * nothing happens if the fragment is detached.
     */
    public void onStoriesLoadedRunOnUi() {
        if (getActivity() == null) {
            return;
        }

        getActivity().runOnUiThread(() -> {
            hideLoadingViews();
            getActiveAdapter().notifyDataSetChanged();
            onDataChanged();
        });
    }

    public void hideLoading() {
        if (getActivity() == null) {
            return;
        }

        getActivity().runOnUiThread(this::hideLoadingViews);
    }

    /**
     * Touches views, so it must run on the UI thread; both hideLoading and onStoriesLoadedRunOnUi
     * post it there.
     */
    private void hideLoadingViews() {
        loadingSpinner.setVisibility(View.GONE);
        // The active refresh layout is null while viewMode is still zero, so it is checked;
        // refreshLayout is not checked.
        if (getActiveRefreshLayout() != null) {
            getActiveRefreshLayout().setRefreshing(false);
        }
        refreshLayout.setRefreshing(false);
    }

    /**
     * Both a change and an invalidation lead to the same onDataChanged refresh.
     */
    private class DataChangeObserver extends DataSetObserver {

        public DataChangeObserver() {
            super();
        }

        @Override
        public void onChanged() {
            super.onChanged();
            onDataChanged();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            onDataChanged();
        }
    }

    /**
     * Public access to the adapter of the current mode.
     */
    public BaseStoryAdapter getCurrentAdapter() {
        return getActiveAdapter();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.show_list:
                // Stops the current view's refresh indicator before the other view is shown.
                if (null != getActiveRefreshLayout()) {
                    getActiveRefreshLayout().setRefreshing(false);
                }
                // A user-initiated switch resets the scroll position and swaps the adapter data.
                switchToList(true, true);
                Logger.log(logTag, LogCategory.USER_INTERACTION, "User switched to ListView");
                return true;
            case R.id.show_grid:
                if (null != getActiveRefreshLayout()) {
                    getActiveRefreshLayout().setRefreshing(false);
                }
                switchToGrid(true, true);
                Logger.log(logTag, LogCategory.USER_INTERACTION, "User switched to GridView");
                return true;
            case R.id.sort_collection:
                showSortDialog();
                Logger.log(logTag, LogCategory.USER_INTERACTION, "User clicked Sort By option");
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Lists the subclass's sort options and pre-selects the current one, compared by identity. If
     * the current order is not offered, or getSortOrder returns null, selectedIndex stays -1 and
     * nothing is pre-selected.
     */
    public void showSortDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        final ArrayList<SortOrder> sortOptions = getSortOrders();
        final String[] modeNames = new String[sortOptions.size()];

        SortOrder currentSortOrder = getSortOrder();
        int selectedIndex = -1;

        for (int i = 0; i < sortOptions.size(); i++) {
            modeNames[i] = sortOptions.get(i).toString();
            if (sortOptions.get(i) == currentSortOrder) {
                selectedIndex = i;
            }
        }

        builder.setTitle(getString(R.string.sort_by_heading));

        // SortOrderListener receives the same list used to build modeNames, so a chosen index maps
        // straight to its SortOrder.
        builder.setSingleChoiceItems(
                modeNames,
                selectedIndex,
                new SortOrderListener(this, logTag, sortOptions)
        );

        builder.show();
    }

    private void switchToList(boolean resetScrollPos, boolean swapAdapters) {
        if (swapAdapters) {
            // The swap has to come before viewMode changes, because applyPendingSwap reads
            // viewMode to tell which adapter is the old one and which is the new one.
            applyPendingSwap();
        }
        
        viewMode = ViewMode.LIST;
        ((SlidingView.SliderHost)getActivity()).getSlider().show();
        // Child 1 of the flipper is the list and child 0 is the grid, so the layout must keep that
        // order.
        viewFlipper.setDisplayedChild(1);
        // Outside the archive, saved to the session preferences that onActivityCreated reads to
        // choose the starting mode.
        if (!isArchiveView()) {
            appPreferences.putBoolean(PreferenceStore.PreferenceFile.SESSION, "PREFS_GRID_VIEW", false);
        }

        // only notify data change if user initiated.
        if (swapAdapters)
            getCurrentAdapter().notifyDataSetChanged();

        // if requested, reset the list's scroll position.
        if (resetScrollPos)
            listView.post(new LibraryScrollReset(this));

        updateMenuVisibility();
    }

    private void switchToGrid(boolean resetScrollPos, boolean swapAdapters) {
        if (swapAdapters) {
            applyPendingSwap();
        }
        
        viewMode = ViewMode.GRID;
        ((SlidingView.SliderHost)getActivity()).getSlider().show();
        viewFlipper.setDisplayedChild(0);
        // Written even in archive view; onActivityCreated ignores the flag there.
        appPreferences.putBoolean(PreferenceStore.PreferenceFile.SESSION, "PREFS_GRID_VIEW", true);
        
        // only notify data change if user initiated.
        if (swapAdapters)
            getCurrentAdapter().notifyDataSetChanged();

        // if requested, reset the grid's scroll position.
        if (resetScrollPos)
            gridView.post(new LibraryScrollReset(this));
        
        updateMenuVisibility();
    }

    /**
     * Runs only while an observer exists, which is between onActivityCreated and onDestroyView.
     */
    private void applyPendingSwap() {
        if (null != dataObserver) {
            BaseStoryAdapter pendingStoryAdapter;

            // Picks the adapter of the mode being entered. The observer and the swap move from
            // the currently active adapter to this one.
            switch (viewMode) {
                // viewMode still holds the mode being left; for example, GRID here means the list
                // is being entered, so the list adapter is the target.
                case ViewMode.GRID:
                    pendingStoryAdapter = getListAdapter();
                    break;
                case ViewMode.LIST:
                    pendingStoryAdapter = getGridAdapter();
                    break;
                default:
                    // While viewMode is still zero there is no active adapter to move the observer
                    // from, so nothing is done.
                    return;
            }

            // move the observer to the adapter of the other view
            getActiveAdapter().unregisterDataSetObserver(dataObserver);
            pendingStoryAdapter.registerDataSetObserver(dataObserver);

            // getActiveAdapter still returns the old mode's adapter here, so the subclass gets the
            // old and new adapters in that order.
            swapAdapters(getActiveAdapter(), pendingStoryAdapter);
        }
    }

    @Override
    public void updateMenuVisibility() {
        if (menuReady && getActivity() != null) {
            // The report-bug item may be absent from the menu, so it is null-checked; the other
            // items are assumed to exist.
            if (reportBugMenuItem != null) {
                reportBugMenuItem.setVisible(true);
            }
            sortMenuItem.setVisible(true);
            editMenuItem.setVisible(true);
            
            // Only the toggle to the other mode is shown; in grid mode that is the show-list item.
            if (viewMode == ViewMode.GRID) {
                showListMenuItem.setVisible(true);
                showGridMenuItem.setVisible(false);
            } else {
                showListMenuItem.setVisible(false);
                showGridMenuItem.setVisible(true);
            }
        }
    }

    /**
     * Stores the order as an integer (title 0, author 1, recent reads 2, recently updated 3,
     * recently added 4), then applies it to the active adapter's item cache.
     */
    public void setSortOrder(SortOrder sortOrder) {
        switch (sortOrder) {
            case SortByRecentReads:
                AppPreferences.setSortMode(2);
                break;
            case SortByAuthor:
                AppPreferences.setSortMode(1);
                break;
            case SortByTitle:
                AppPreferences.setSortMode(0);
                break;
            case SortByRecentlyUpdated:
                AppPreferences.setSortMode(3);
                break;
            case SortByRecentlyAdded:
                AppPreferences.setSortMode(4);
                break;
        }
        getActiveAdapter().getItemCache().setSortOrder(sortOrder);
    }

    public SortOrder getSortOrder() {
        // Reverses the mapping used by setSortOrder. A stored value outside 0 to 4 matches no case
        // and leaves sortMode null.
        int prefSort = AppPreferences.getSortMode();
        SortOrder sortMode= null;
        switch (prefSort) {
            case 2:
                sortMode = SortOrder.SortByRecentReads;
                break;
            case 1:
                sortMode = SortOrder.SortByAuthor;
                break;
            case 0:
                sortMode = SortOrder.SortByTitle;
                break;
            case 3:
                sortMode = SortOrder.SortByRecentlyUpdated;
                break;
            case 4:
                sortMode = SortOrder.SortByRecentlyAdded;
                break;

        }

        // Archive view doesn't support the recent sorts, fall back to author
        if (getSection() == Section.Archive &&
                (sortMode == SortOrder.SortByRecentlyUpdated ||
                 sortMode == SortOrder.SortByRecentReads || 
                 sortMode == SortOrder.SortByRecentlyAdded)) {
            // For example, a stored 3 read in the Archive section first becomes
            // SortByRecentlyUpdated and is then replaced by SortByAuthor.
            sortMode = SortOrder.SortByAuthor;
        }

        return sortMode;
    }

    public abstract ArrayList<SortOrder> getSortOrders();

    public abstract boolean isArchiveView();
    
    @Override
    public void onStoriesUpdated() {
    	// Posts a LibraryScrollReset to the UI thread when the stories are updated.
    	ThreadUtils.runOnUiThread(new LibraryScrollReset(this));
    }

    public void openStoryItemDialog(final StoryItem story, final ShareAction shareCallback) {
        if (getActivity() == null) {
            return;
        }
        
        // The story is looked up by id; if the repository returns null, no dialog is shown.
        Story wpStory = storyRepository.getStoryById(story.getId());
        if (null != wpStory) {
            // Replaces the stored dialog, so only the newest one receives forwarded results.
            storyDialog = new ShareDialog(getActivity(), wpStory, shareCallback);
            storyDialog.show();
        }
    }

    public abstract void openStoryItem(StoryItem story);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// The share dialog gets the first chance to handle the result; the superclass gets it only
    	// when there is no dialog or the dialog does not handle it.
    	if (storyDialog == null || !storyDialog.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    	if (storyDialog == null || !storyDialog.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    
    public abstract void onAccountChanged();

    public void addStoriesToList(List<String> storyIds, String listName) {
        // The task runs on this fragment's executor rather than on the calling thread.
        executor.execute(new AddToReadingListTask(this, storyIds, listName));
    }

    public void showReadingListDialog(final List<String> storyIds) {
        if (getActivity() == null) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Names are built in the same order as readingLists, so the chosen row index selects the
        // matching list in ReadingListSelectListener.
        final List<ReadingList> readingLists = readingListStore.getReadingLists();

        String[] modeNames = new String[readingLists.size()];
        for (int i = 0; i < readingLists.size(); i++) {
            modeNames[i] = readingLists.get(i).getName();
        }

        builder.setTitle(getString(R.string.reading_list_stories_multi_select));
        builder.setItems(modeNames, new ReadingListSelectListener(this, logTag, modeNames, readingLists, storyIds));
        builder.create().show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (getActivity() == null) {
            return;
        }

        // When the fragment is detached the method returns before the superclass call.
        super.onConfigurationChanged(newConfig);
        LibraryActivity activity = (LibraryActivity) getActivity();
        
        // In action mode the stored selection is put back and redrawn after the configuration
        // change; otherwise only the menu is refreshed.
        if (activity.isInActionMode()) {
            if (getActiveAdapter() != null && getActiveAdapter().getStoredItems().size() > 0) {
                List<StoryItem> all = getActiveAdapter().getStoredItems();
                getActiveAdapter().putItems(all);
                getActiveAdapter().notifyDataSetChanged();
            }
        } else {
            updateMenuVisibility();
        }
    }

    /**
     * Opens a story in the reader activity screen.
     * 
     * @param storyId the ID of the story to be opened.
     * @param isArchive if the story to be opened is part of the archive (if the view this story is opened from is the archive view).
     * @see #openStoryById(String)
     */
    protected void openStory(String storyId, boolean isArchive) {
        if (getActivity() == null) {
            return;
        }
        
        // Clears this story's downloading flag before the reader opens.
        BaseStoryAdapter.setDownloading(storyId, false);
        
        Intent openStoryIntent = new Intent(getActivity(), ReaderActivity.class);
        openStoryIntent.putExtra("reader_story_id", storyId);
        openStoryIntent.putExtra("reader_is_from_archive", isArchive);

        // Started with request code 5, so the result comes back to onActivityResult here, where
        // the share dialog sees it first.
        startActivityForResult(openStoryIntent, 5);
    }

    /**
     * Opens a story in the reader activity screen.
     * 
     * @param storyId the ID of the story to be opened.
     * @see #openStory(String, boolean)
     */
    protected void openStoryById(String storyId) {
        openStory(storyId, false);
    }
    
    protected abstract int getGridViewId();
    protected abstract int getListViewId();

    protected AbsListView getActiveListView() {
        // Returns null for any viewMode other than GRID or LIST, which happens before the first
        // switch.
        switch (viewMode) {
            case ViewMode.GRID:
                return gridView;
            case ViewMode.LIST:
                return listView;
        }
        return null;
    }

    /**
     * Both views come from SwipeToRefreshGridView casts in onActivityCreated, so these casts hold
     * once the view has been created.
     */
    protected SwipeToRefreshGridView getGridView() {
        return (SwipeToRefreshGridView) gridView;
    }

    protected SwipeToRefreshGridView getListView() {
        return (SwipeToRefreshGridView) listView;
    }

    private SwipeToRefreshLayout getActiveRefreshLayout() {
        switch (viewMode) {
            case ViewMode.GRID:
                return gridRefreshLayout;
            case ViewMode.LIST:
                return listRefreshLayout;
        }
        return null;
    }

    protected abstract int getRefreshLayoutId();

    /**
     * Called once for the grid and once for the list as they are set up, for subclasses to add
     * to.
     */
    protected void setupAbsListView(AbsListView view) {
    }

    protected BaseStoryAdapter getActiveAdapter() {
        // A header/footer grid may wrap the adapter, so it is unwrapped. Either way the underlying
        // adapter is assumed to be a BaseStoryAdapter.
        return (getActiveListView().getAdapter() instanceof BaseStoryAdapter ? (BaseStoryAdapter) getActiveListView().getAdapter()
                : (BaseStoryAdapter) ((WrapperListAdapter) getActiveListView().getAdapter()).getWrappedAdapter());
    }
    
    /**
     * True only when the fragment is added to a live activity that is not finishing and is not
     * being removed.
     */
    protected boolean canShowDialogs() {
        Activity activity = getActivity();
        return activity != null && !activity.isFinishing() && !isRemoving() && isAdded();
    }

    public abstract void onLoadStories();

    /**
     * Called from onActivityCreated once the initial view mode is set.
     */
    protected abstract void onStoriesLoaded();

    protected abstract int getLayoutId();

    protected abstract SwipeToRefreshLayout getRefreshLayout();

    /**
     * Called at the end of onActivityCreated so subclasses can set up their views.
     */
    protected abstract void initViews();

    public abstract ActionMode.Callback getActionModeCallback();
    public abstract String getSourceName();

    protected abstract int getEmptyStateId();

    protected abstract BaseStoryListAdapter.Listener createAdapterListener();

    public abstract Section getSection();
    
    public abstract void onPageReset();

    protected void refreshEmptyState() {
        // Posts the subclass-independent EmptyStateRunnable to the UI thread.
        ThreadUtils.runOnUiThread(new EmptyStateRunnable(this));
    }

    protected void onDataChanged() {
        // Posted to the UI thread because observer callbacks and loaders may call it from other
        // threads. A count of 0 posts the empty-state refresh; any other count hides the subclass
        // refresh layout and shows the flipper.
        ThreadUtils.runOnUiThread(() -> {
            if (getActivity() == null) {
                return;
            }
            if (getActiveAdapter().getCount() == 0) {
                refreshEmptyState();
            } else {
                getRefreshLayout().setVisibility(View.GONE);
                viewFlipper.setVisibility(View.VISIBLE);
            }
        });
    }

    protected abstract void swapAdapters(BaseStoryAdapter oldAdapter, BaseStoryAdapter newAdapter);

    protected abstract boolean canPerformAction(StoryItem story, StoryAction action);

    protected abstract List<StoryAction> getStoryActions(StoryItem story);

    /**
     * actionModeActive makes creation idempotent: a second onCreateActionMode returns true without
     * setting the title again or refreshing the menu.
     */
    protected class ActionModeCallback implements ActionMode.Callback {

        private boolean actionModeActive;


        @Override
        public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
            // No item id is handled, so every action item falls through and is reported as not
            // consumed.
            switch (menuItem.getItemId()) {
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            LibraryActivity activity = (LibraryActivity) getActivity();
            if (activity == null) {
                return;
            }
            // Ending action mode clears the activity's selection and the adapter's selected items,
            // shows the discover-more row again, resets the flag, refreshes the menu and redraws.
            activity.clearSelection();
            getActiveAdapter().clearItems();
            getActiveAdapter().setDiscoverMoreHidden(false);
            actionModeActive = false;
            activity.refreshOptionsMenu();
            getActiveAdapter().notifyDataSetChanged();
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            if (actionModeActive) {
                return true;
            }

            LibraryActivity activity = (LibraryActivity) getActivity();
            if (activity != null) {
                mode.setTitle(activity.getString(R.string.select_items));
                activity.refreshOptionsMenu();
                actionModeActive = true;
                return true;
            }

            return false;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            // Returning true lets the action mode stay open after each prepare.
            return true;
        }

    }

    public void refreshMenuAndTabs() {
        updateMenuVisibility();
        // No null check is made, so the fragment must be attached to a LibraryActivity when this
        // is called.
        LibraryActivity activity = (LibraryActivity)getActivity();
        activity.refreshToolbar();
        ((SlidingView.SliderHost)getActivity()).getSlider().show();
    }

    @Override
    public void onTabReselected() {
        //nothing to do on reselect
    }

    @Override
    public void onTabSelected() {
        // Re-applies the grid/list toggle visibility when this tab becomes selected.
        updateMenuVisibility();
    }

    @Override
    public void onTabUnselected() {
    }

}
