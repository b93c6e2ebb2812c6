package wp.wattpad.library.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.reader.ReaderActivity;
import wp.wattpad.ui.activities.ReadingListsActivity;
import wp.wattpad.ui.activities.base.ActivityType;
import wp.wattpad.ui.activities.base.WattpadActivity;
import wp.wattpad.ui.adapters.BaseStoryAdapter;
import wp.wattpad.ui.adapters.ListStoryAdapter;
import wp.wattpad.util.stories.manager.LibraryManager;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wpbeta.R;

/**
 * The user's library (list "1337") in list mode: tapping a story opens it in the reader, a long
 * press offers to remove it from the library here and on the server.
 */
public class LibraryActivity extends WattpadActivity implements LibraryManager.LibraryListener {
    static final String TAG = "LibraryActivity";
    static final String LIBRARY_LIST_ID = "1337";

    private LibraryManager libraryManager;
    ListStoryAdapter adapter;

    public static Intent newIntent(Context context) {
        return new Intent(context, LibraryActivity.class);
    }

    @Override
    public int getActivityType() {
        return ActivityType.MAIN;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.library_activity);
        libraryManager = AppState.getAppComponent().libraryManager();
        BaseStoryAdapter.ItemStore.clearKey(LIBRARY_LIST_ID);
        adapter = new ListStoryAdapter(this, LIBRARY_LIST_ID);
        ListView list = findViewById(R.id.library_list);
        list.setEmptyView(findViewById(R.id.library_empty));
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> openStory(adapter.getItemAt(position)));
        list.setOnItemLongClickListener((parent, view, position, id) -> {
            confirmRemove(adapter.getItemAt(position));
            return true;
        });
        libraryManager.addListener(this);
        loadStories(libraryManager.getLibraryStoryIds(), true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.library_reading_lists, Menu.NONE, R.string.library_reading_lists);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.library_reading_lists) {
            startActivity(ReadingListsActivity.newIntent(this));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        libraryManager.removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onLibraryChanged(LibraryManager.LibraryEvent event, List<String> storyIds) {
        switch (event) {
            case STORY_ADDED:
            case STORY_ADDED_WITH_IMMEDIATE_SORT:
                loadStories(storyIds, event == LibraryManager.LibraryEvent.STORY_ADDED_WITH_IMMEDIATE_SORT);
                break;
            case STORY_REMOVED:
                adapter.removeStories(storyIds);
                break;
            case REQUEST_SORT_COLLECTION:
                adapter.sortItems();
                break;
            default:
                break;
        }
    }

    /**
     * Reads the stories off the main thread and adds them to the list.
     */
    private void loadStories(List<String> storyIds, boolean sortImmediately) {
        if (storyIds == null || storyIds.isEmpty()) {
            return;
        }
        List<String> ids = new ArrayList<>(storyIds);
        ThreadUtils.execute(() -> {
            List<Story> stories = new ArrayList<>();
            for (String id : ids) {
                Story story = AppState.getAppComponent().storyService().getStoryById(id);
                if (story != null) {
                    stories.add(story);
                }
            }
            adapter.addStories(stories, Collections.emptySet(), sortImmediately);
        });
    }

    void openStory(BaseStoryAdapter.StoryItem item) {
        startActivity(ReaderActivity.newIntent(this, item.getId(), null, null, false));
    }

    void confirmRemove(BaseStoryAdapter.StoryItem item) {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.library_remove_story, item.getTitle()))
                .setPositiveButton(R.string.library_remove, (dialog, which) -> libraryManager.removeStoryFromLibrary(item.getId(), true, true))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
