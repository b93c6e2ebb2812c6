/*
 * Lists the library's stories, each with a checkbox, while LoadLibraryStoriesRunnable loads them
 * off the UI thread and AddLibraryStoriesRunnable adds each page to the adapter on the UI thread.
 * On the menu action the checked rows' story ids are gathered in list order and sent back with
 * RESULT_OK, and the activity finishes. The adapter is the state these share: the loader appends
 * to it, and the menu handler reads it.
 */
package wp.wattpad.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import wp.wattpad.AppState;
import wp.wattpad.ui.activities.base.WattpadActivity;
import wp.wattpad.ui.adapters.items.ReadingListStoryItem;
import wp.wattpad.util.stories.manager.LibraryManager;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wpbeta.R;

/**
 * The library's stories to pick from for the reading list named by the
 * "library_story_selection_reading_list" extra. The ids picked go back to the caller as
 * "library_story_selection_story_ids".
 */
public class LibraryStorySelectionActivity extends WattpadActivity {
    /**
     * Taken from the app component when the activity object is built, before onCreate runs.
     */
    final LibraryManager libraryStoryLoader = AppState.getAppComponent().libraryManager();
    /**
     * Package-visible because AddLibraryStoriesRunnable adds loaded pages to it.
     */
    ArrayAdapter<ReadingListStoryItem> adapter;
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reading_list_stories_activity);
        setTitle(R.string.reading_list_add_stories);
        // Each row is a checkable line that shows its item's toString.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice);
        list = findViewById(R.id.library_list);
        // Without a multiple choice mode, getCheckedItemPositions returns null and the menu
        // handler would fail.
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(adapter);
        list.setEmptyView(findViewById(R.id.library_empty));
        // Loading starts only after the adapter and list are set up, so the first page has
        // somewhere to go.
        ThreadUtils.execute(new LoadLibraryStoriesRunnable(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item uses the same id that onOptionsItemSelected checks.
        menu.add(Menu.NONE, R.id.reading_list_add_stories, Menu.NONE, R.string.reading_list_add_stories);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.reading_list_add_stories) {
            ArrayList<String> storyIds = new ArrayList<>();
            SparseBooleanArray checked = list.getCheckedItemPositions();
            for (int i = 0; i < adapter.getCount(); i++) {
                // A position never touched reads false, as does one checked and then unchecked;
                // with rows 0 and 2 of three checked, two ids are returned.
                if (checked.get(i)) {
                    storyIds.add(adapter.getItem(i).getStoryId());
                }
            }
            // No picks still gives RESULT_OK, with an empty id list.
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("library_story_selection_story_ids", storyIds));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
