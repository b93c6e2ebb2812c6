/*
 * Shows two StoriesPage views in a ViewPager through StoriesPagerAdapter, with tab titles from a
 * TabLayout. In onCreate the activity registers itself as a sync listener with MyWorksManager and
 * starts either the migrations or a sync; it unregisters in onDestroy. A starting sync shows a
 * snackbar, and a finished sync, like each resume, runs StoriesReloadTask on a background thread.
 * The sort menu item switches to the first tab and attaches an ItemTouchHelper to its list, and
 * openStory starts the settings screen.
 */
package wp.wattpad.create.ui.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.create.publishing.SyncProgressListener;
import wp.wattpad.create.ui.CreateMessageHelper;
import wp.wattpad.create.publishing.MyStoryUtils;
import wp.wattpad.create.publishing.MyWorksManager;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.ui.activities.base.ActivityType;
import wp.wattpad.ui.activities.base.WattpadActivity;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wpbeta.R;

/**
 * The writer's own stories in two tabs: published (stories with a published part, in the stored
 * order) and drafts (newest edited first). The button opens the new-story screen.
 */
public class MyStoriesActivity extends WattpadActivity implements SyncProgressListener {
    public static final String LOG_TAG = "MyStoriesActivity";

    /**
     * The ordinals double as page positions: PUBLISHED is 0 and DRAFTS is 1, matching the order of
     * the pages array in StoriesPagerAdapter, and onTabSwitched indexes values() with page
     * positions.
     */
    enum StoryTab { PUBLISHED, DRAFTS }

    MyWorksManager myStoryManager;
    ViewPager viewPager;
    StoriesPagerAdapter pagerAdapter;
    private FloatingActionButton newStoryButton;
    private ProgressDialog progressDialog;
    int currentTabPosition;
    boolean initialLoad = true;
    boolean storyCountChanged;
    boolean wasEmpty;
    boolean storiesReordered;
    CreateMessageHelper messageHelper;

    public static Intent newIntent(Context context) {
        return new Intent(context, MyStoriesActivity.class);
    }

    static Intent newCreateStoryIntent(Context context) {
        return CreateNewStoryActivity.newIntent(context);
    }

    @Override
    public int getActivityType() {
        return ActivityType.MAIN;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_stories);
        myStoryManager = AppState.getAppComponent().myWorksManager();
        // The first page is the published tab and the second the drafts tab; StoryTab ordinals
        // rely on this order.
        pagerAdapter = new StoriesPagerAdapter(new StoriesPage(this), new StoriesPage(this));
        viewPager = findViewById(R.id.my_stories_pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new TabPageChangeListener(this));
        ((TabLayout) findViewById(R.id.my_stories_tabs)).setupWithViewPager(viewPager);
        newStoryButton = findViewById(R.id.my_stories_new_story);
        newStoryButton.setOnClickListener(v -> startActivity(newCreateStoryIntent(this)));
        messageHelper = new CreateMessageHelper(this);
        // Registered before the sync or migrations start below, so the start of that sync is
        // heard.
        myStoryManager.addSyncProgressListener(this);
        // The works are synced both ways once a session; after that only local changes are sent.
        if (!myStoryManager.hasFullySyncedWorks()) {
            myStoryManager.runMigrations();
        } else {
            myStoryManager.syncMyWorks();
        }
    }

    @Override
    protected void onDestroy() {
        // myStoryManager is null when onCreate did not reach its assignment, and then there is
        // nothing to unregister.
        super.onDestroy();
        if (myStoryManager != null) {
            myStoryManager.removeSyncProgressListener(this);
        }
    }

    /** A sync of the writer's works shows a bar until it ends; the lists then show what it brought. */
    @Override
    public void onSyncStarted(MyWorksManager.SyncAction action) {
        messageHelper.showSyncingSnackbar();
    }

    @Override
    public void onSyncCompleted(MyWorksManager.SyncAction action) {
        messageHelper.dismissSyncingSnackbar();
        // The stories are reloaded off the UI thread after each finished sync.
        ThreadUtils.execute(new StoriesReloadTask(this));
    }

    @Override
    public void onSyncFailed(MyWorksManager.SyncAction action, String error) {
        messageHelper.dismissSyncingSnackbar();
        // Only a lost connection gets a message; any other failure just dismisses the bar, and the
        // error text is not shown.
        if (!NetworkUtils.getInstance().isConnected()) {
            messageHelper.showOfflineSnackbar();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so the lists reload
        // whenever the screen comes back into view.
        ThreadUtils.execute(new StoriesReloadTask(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.my_stories_sort, Menu.NONE, R.string.create_sort_stories);
        return super.onCreateOptionsMenu(menu);
    }

    /** Sorting: the published stories can be dragged into a new order. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any other item is passed on to the base activity.
        if (item.getItemId() != R.id.my_stories_sort) {
            return super.onOptionsItemSelected(item);
        }
        viewPager.setCurrentItem(StoryTab.PUBLISHED.ordinal());
        // isSorting is set before updateSortingMode, which reads it to decide whether to attach
        // the drag helper.
        pagerAdapter.getFirstPage().isSorting = true;
        pagerAdapter.getFirstPage().updateSortingMode();
        return true;
    }

    void showProgressDialog(String message, boolean cancelable) {
        // Any dialog already showing is dismissed first, so at most one is held in progressDialog.
        dismissProgressDialog();
        progressDialog = ProgressDialog.show(this, null, message, true, cancelable);
    }

    void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    FloatingActionButton getNewStoryButton() {
        return newStoryButton;
    }

    void onTabSwitched(int fromPosition, int toPosition) {
        // A position outside 0 to 1 would throw an ArrayIndexOutOfBoundsException here.
        Logger.info(LOG_TAG, "onTabSwitched()", LogCategory.USER_INTERACTION,
                "From tab " + StoryTab.values()[fromPosition] + " to " + StoryTab.values()[toPosition]);
    }

    /** Opens the story's settings; a story with a published part opens as published. */
    void openStory(MyStory story) {
        // The last argument is true when MyStoryUtils counts at least one pending part: 2 pending
        // parts give true, 0 give false.
        startActivity(CreateStorySettingsActivity.newIntent(this, story, null, MyStoryUtils.countPendingParts(story) > 0));
    }

    /** One tab: the list of its stories, or a note when it has none. */
    static class StoriesPage {
        final FrameLayout view;
        final RecyclerView storiesList;
        final StoriesAdapter storiesAdapter;
        final TextView emptyView;
        final MyStoriesActivity activity;
        /**
         * One drag helper per page, kept for the page's life and attached to its list only while
         * sorting.
         */
        final StoryReorderCallback reorderCallback = new StoryReorderCallback(this);
        final ItemTouchHelper touchHelper = new ItemTouchHelper(reorderCallback);
        int publishedCount;
        int draftCount;
        boolean isSorting;

        StoriesPage(MyStoriesActivity activity) {
            this.activity = activity;
            view = new FrameLayout(activity);
            storiesList = new RecyclerView(activity);
            storiesList.setLayoutManager(new LinearLayoutManager(activity));
            // One listener serves every row of this page, since the adapter sets the same instance
            // on each row it creates.
            storiesAdapter = new StoriesAdapter(new StoryClickListener(this, activity));
            storiesList.setAdapter(storiesAdapter);
            emptyView = new TextView(activity);
            emptyView.setText(R.string.my_stories_empty);
            emptyView.setOnClickListener(new EmptyStateCreateClickListener(this, activity));
            // Both children start visible, so the note shows over the list until the first
            // setStories call hides it.
            view.addView(storiesList);
            view.addView(emptyView);
        }

        int getStoryCount() {
            return storiesAdapter.getItemCount();
        }

        /** While sorting, a long press drags a story. */
        void updateSortingMode() {
            // Passing null detaches the helper from the list it was attached to, which ends
            // dragging.
            touchHelper.attachToRecyclerView(isSorting ? storiesList : null);
        }

        void setStories(List<MyStory> stories, int publishedCount, int draftCount) {
            this.publishedCount = publishedCount;
            this.draftCount = draftCount;
            storiesAdapter.setStories(stories);
            // The note is shown exactly when the new list is empty.
            emptyView.setVisibility(stories.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /** Rows of one tab: the story's title and its number of parts. */
    static class StoriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<MyStory> stories = new ArrayList<>();
        private final View.OnClickListener clickListener;

        StoriesAdapter(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        List<MyStory> getStories() {
            return stories;
        }

        void moveItem(int from, int to) {
            // Removes, then inserts at the target. Moving 0 to 2 in [A, B, C, D] gives [B, C, D]
            // after the removal, then [B, C, A, D]; notifyItemMoved animates just that row.
            stories.add(to, stories.remove(from));
            notifyItemMoved(from, to);
        }

        void setStories(List<MyStory> newStories) {
            // The new stories are copied into this adapter's own list, so later changes to the
            // caller's list do not reach the rows.
            stories.clear();
            stories.addAll(newStories);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_stories_row, parent, false);
            // Every row gets the same listener, which has to find the clicked story from the row
            // view it is given.
            row.setOnClickListener(clickListener);
            // ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(row) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MyStory story = stories.get(position);
            // The part count is passed twice below: once to pick the plural form, once as the
            // number in the text; 1 picks the singular form.
            int parts = story.getMyParts().size();
            ((TextView) holder.itemView.findViewById(R.id.my_story_title)).setText(story.getTitle());
            ((TextView) holder.itemView.findViewById(R.id.my_story_parts)).setText(
                    holder.itemView.getResources().getQuantityString(R.plurals.my_stories_part_count, parts, parts));
        }

        @Override
        public int getItemCount() {
            return stories.size();
        }
    }

    /** The two tabs, published first. */
    static class StoriesPagerAdapter extends PagerAdapter {
        private final StoriesPage[] pages;

        StoriesPagerAdapter(StoriesPage published, StoriesPage drafts) {
            // A page's index in this array is its StoryTab ordinal.
            pages = new StoriesPage[] { published, drafts };
        }

        StoriesPage getFirstPage() {
            return pages[0];
        }

        StoriesPage getSecondPage() {
            return pages[1];
        }

        @Override
        public int getCount() {
            return pages.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Only position 0 gets the published title; any other position gets the drafts title.
            return pages[position].view.getResources().getString(
                    position == StoryTab.PUBLISHED.ordinal() ? R.string.my_stories_published : R.string.my_stories_drafts);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Each page's view is made once in StoriesPage and re-added here; destroyItem only
            // removes it from the container, so the page and its list survive.
            container.addView(pages[position].view);
            return pages[position].view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself, so a plain identity check matches
            // them.
            return view == object;
        }
    }
}
