package wp.wattpad.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.readinglist.ReadingList;
import wp.wattpad.readinglist.ReadingListManager;
import wp.wattpad.ui.activities.base.WattpadActivity;
import wp.wpbeta.R;

/**
 * The user's reading lists: the stored ones at once, then the server's. A list is created from
 * the button, removed after a long press, and opened to its stories with a tap.
 */
public class ReadingListsActivity extends WattpadActivity
        implements ReadingListManager.ReadingListsListener, ReadingListManager.CreateListListener, ReadingListManager.RemoveListCallback {

    private ReadingListManager readingListManager;
    ArrayAdapter<ReadingList> adapter;

    public static Intent newIntent(Context context) {
        return new Intent(context, ReadingListsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reading_lists_activity);
        readingListManager = AppState.getAppComponent().readingListManager();
        adapter = new ArrayAdapter<ReadingList>(this, R.layout.library_list_story_item, R.id.story_title) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                ReadingList list = getItem(position);
                ((TextView) row.findViewById(R.id.story_title)).setText(list.getName());
                ((TextView) row.findViewById(R.id.story_author)).setText(getResources()
                        .getQuantityString(R.plurals.reading_list_story_count, list.getNumStories(), list.getNumStories()));
                return row;
            }
        };
        adapter.addAll(readingListManager.getReadingLists());
        ListView lists = findViewById(R.id.reading_lists);
        lists.setAdapter(adapter);
        lists.setOnItemClickListener((parent, view, position, id) ->
                startActivity(ReadingListStoriesActivity.newIntent(this, adapter.getItem(position))));
        lists.setOnItemLongClickListener((parent, view, position, id) -> {
            confirmRemove(adapter.getItem(position));
            return true;
        });
        findViewById(R.id.reading_lists_create).setOnClickListener(v -> askForName());
        readingListManager.fetchReadingListsFromServer(AppState.getAppComponent().accountManager().getLoginUserName(), this, false);
    }

    @Override
    public void onReadingListsDownloaded(List<ReadingList> lists, String nextUrl) {
        adapter.clear();
        adapter.addAll(lists);
    }

    @Override
    public void onReadingListsDownloadFailed() {
        Toast.makeText(this, R.string.reading_lists_load_failed, Toast.LENGTH_SHORT).show();
    }

    private void askForName() {
        EditText name = new EditText(this);
        name.setId(R.id.reading_lists_name);
        new AlertDialog.Builder(this)
                .setTitle(R.string.reading_lists_create)
                .setView(name)
                .setPositiveButton(R.string.reading_lists_create, (dialog, which) ->
                        readingListManager.createReadingList(this, name.getText().toString()))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void onListCreated(ReadingList list) {
        adapter.add(list);
    }

    @Override
    public void onListCreateFailed(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    private void confirmRemove(ReadingList list) {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.reading_lists_remove, list.getName()))
                .setPositiveButton(R.string.library_remove, (dialog, which) -> readingListManager.removeReadingList(list, this))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void onListRemoved(ReadingList list, boolean queued) {
        adapter.remove(list);
    }

    @Override
    public void onListRemoveFailed(ReadingList list) {
        Toast.makeText(this, R.string.reading_lists_remove_failed, Toast.LENGTH_SHORT).show();
    }
}
