/*
 * Connects the lists screen's user actions to the shared ReadingListManager. The fragment's
 * listener and the two name dialogs report taps, chosen actions and typed names here, and each
 * change goes to the manager with this activity as its callback. The success callbacks do nothing;
 * each failure shows a toast with the manager's message or a fixed string. Rows are found by
 * position in the fragment's adapter, so the fragment must be looked up in onCreate before any tap
 * or dialog result arrives. A move changes the adapter at once and moves back if the manager
 * reports failure.
 */
package wp.wattpad.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;

import wp.wattpad.AppState;
import wp.wattpad.library.fragments.ReadingListCollectionFragment;
import wp.wattpad.readinglist.ReadingList;
import wp.wattpad.readinglist.ReadingListManager;
import wp.wattpad.ui.adapters.ReadingListManagementAdapter;
import wp.wattpad.ui.activities.base.WattpadActivity;
import wp.wattpad.ui.activities.dialogs.CreateReadingListDialogFragment;
import wp.wattpad.ui.activities.dialogs.RenameReadingListDialogFragment;
import wp.wattpad.util.account.AccountManager;
import wp.wpbeta.R;

/**
 * The user's reading lists, shown and kept up to date by a {@link ReadingListCollectionFragment}.
 * A list is created from the button or the edit mode's add item (or at once, with the
 * "extra_show_create_list_dialog" extra) and opened to its stories with a tap; a long press offers
 * to rename it, move it up or down, or remove it.
 */
public class ReadingListsActivity extends WattpadActivity
        implements ReadingListManager.CreateListListener, ReadingListManager.RemoveListCallback,
        ReadingListManager.RenameListener, CreateReadingListDialogFragment.NameEnteredListener, RenameReadingListDialogFragment.RenameListener,
        ReadingListCollectionFragment.Listener {

    private ReadingListManager readingListManager;
    private ReadingListCollectionFragment fragment;

    public static Intent newIntent(Context context) {
        return new Intent(context, ReadingListsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reading_lists_activity);
        readingListManager = AppState.getAppComponent().readingListManager();
        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores it and a second add would stack two. commitNow makes it findable on the
        // next lines at once.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.reading_lists_container, ReadingListCollectionFragment.newInstance(AccountManager.getLoggedInUser()))
                    .commitNow();
        }
        fragment = (ReadingListCollectionFragment) getSupportFragmentManager().findFragmentById(R.id.reading_lists_container);
        findViewById(R.id.reading_lists_create).setOnClickListener(v -> askForName());
        // This is checked only on a fresh start, so recreating the screen does not open the create
        // dialog a second time.
        if (savedInstanceState == null && getIntent().getBooleanExtra("extra_show_create_list_dialog", false)) {
            askForName();
        }
    }

    @Override
    public void onItemClick(ReadingList list) {
        startActivity(ReadingListStoriesActivity.newIntent(this, list));
    }

    @Override
    public void onItemLongClick(ReadingList list) {
        // The position is found by equality in the adapter's current lists, while the overflow
        // path below gets it from the adapter directly.
        showListActions(fragment.getAdapter().getLists().indexOf(list));
    }

    @Override
    public void onOverflowClick(ReadingList list, int position) {
        showListActions(position);
    }

    @Override
    public void onItemSelected(ReadingList list) {
    }

    @Override
    public void onDragHandleTouch(ReadingList list) {
    }

    @Override
    public void onEditModeChanged(boolean editing, ActionMode mode) {
    }

    @Override
    public void onAddReadingListClicked() {
        askForName();
    }

    private void askForName() {
        CreateReadingListDialogFragment.newInstance().showNow(getSupportFragmentManager(), null);
    }

    @Override
    public void onNameEntered(String name) {
        readingListManager.createReadingList(this, name);
    }

    @Override
    public void onRenameConfirmed(ReadingList list, String name) {
        readingListManager.renameReadingList(list, name, this);
    }

    /**
     * Rename, move up, move down, remove: the actions a long press offers on a list.
     */
    private void showListActions(int position) {
        ReadingList list = fragment.getAdapter().getLists().get(position);
        new AlertDialog.Builder(this)
                .setTitle(list.getName())
                .setItems(R.array.reading_list_actions, (dialog, which) -> {
                    // which is the index of the tapped entry in R.array.reading_list_actions.
                    // Entries 1 and 2 fall to the move branch, where 1 targets the row above and 2
                    // the row below. For example, with position 4, entry 1 gives moveList(4, 3).
                    if (which == 0) {
                        RenameReadingListDialogFragment.newInstance(list).showNow(getSupportFragmentManager(), null);
                    } else if (which == 3) {
                        confirmRemove(list);
                    } else {
                        moveList(position, which == 1 ? position - 1 : position + 1);
                    }
                })
                .show();
    }

    private void moveList(int from, int to) {
        ReadingListManagementAdapter adapter = fragment.getAdapter();
        // Moves past either end are ignored without a message. With 5 rows, moving the top row up
        // gives -1, and moving row 4 down gives 5, which is not below 5.
        if (to < 0 || to >= adapter.getItemCount()) {
            return;
        }
        // The list is captured before the adapter moves it, because afterwards index from holds a
        // different list.
        ReadingList list = adapter.getLists().get(from);
        adapter.moveList(from, to);
        // The manager is told after the adapter has changed, and it receives the already reordered
        // lists and the new index of the moved list.
        readingListManager.reorderList(adapter.getLists(), list, to, new ReadingListManager.ReorderCallback() {
            @Override
            public void onReorderSuccess() {
            }

            @Override
            public void onReorderFailed() {
                // This reverses the move, sending the row back from to to from, before the error
                // toast is shown.
                adapter.moveList(to, from);
                Toast.makeText(ReadingListsActivity.this, R.string.reading_lists_order_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onListRenamed(ReadingList list, String name) {
    }

    @Override
    public void onListRenameFailed(ReadingList list, String reason) {
        Toast.makeText(this, reason, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onListCreated(ReadingList list) {
    }

    @Override
    public void onListCreateFailed(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    private void confirmRemove(ReadingList list) {
        // The list is removed only after the positive button. Cancel just closes the dialog.
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.reading_lists_remove, list.getName()))
                .setPositiveButton(R.string.library_remove, (dialog, which) -> readingListManager.removeReadingList(list, this))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void onListRemoved(ReadingList list, boolean queued) {
    }

    @Override
    public void onListRemoveFailed(ReadingList list) {
        Toast.makeText(this, R.string.reading_lists_remove_failed, Toast.LENGTH_SHORT).show();
    }
}
