/*
 * Drives drag-to-reorder for the reading list stories. Items move vertically in the adapter while
 * dragged. When a drag ends at a new position, the drag helper is detached, a progress dialog
 * appears, and the new story order goes to the server; ReorderResultCallback handles the reply.
 * Offline, movement is refused and any drag in progress is cleared.
 */
package wp.wattpad.ui.activities;

import android.app.ProgressDialog;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.SnackbarUtils;
import wp.wpbeta.R;

class StoryReorderCallback extends ItemTouchHelper.Callback {

    final ReadingListStoriesActivity activity;

    StoryReorderCallback(ReadingListStoriesActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Turned off, so a drag starts only through an explicit startDrag call on the helper.
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Dragging up and down is allowed, and swiping stays off. Offline, all movement is blocked.
        if (NetworkUtils.getInstance().isConnected()) {
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }
        SnackbarUtils.showSnackbar(this.activity.getContentView(), R.string.create_offline_sorting_error);
        // Clears a drag already in progress and restores pull-to-refresh in mode 4, the same
        // cleanup ReorderResultCallback does.
        if (this.activity.isDragging) {
            this.activity.isDragging = false;
            if (this.activity.modeController.getMode() == 4) {
                this.activity.getRefreshLayout().setEnabled(true);
            }
        }
        return makeMovementFlags(0, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        int toPosition = to.getAdapterPosition();
        int fromPosition = from.getAdapterPosition();
        // A holder without an adapter position cannot be moved, so returning false refuses the
        // move.
        if (toPosition == RecyclerView.NO_POSITION || fromPosition == RecyclerView.NO_POSITION) {
            return false;
        }
        // Only the local adapter changes during the drag; the server is updated once, in
        // clearView.
        this.activity.storiesAdapter.moveItem(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Swiping is never allowed (see getMovementFlags).
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // The holder's position after the drop is the target. Example: dragged from 1 and dropped
        // at 4 sends a reorder with drop position 4, while dropping back at 1 sends nothing.
        int toPosition = viewHolder.getAdapterPosition();
        if (this.activity.isDragging && this.activity.draggedStoryId != null && this.activity.dragStartPosition >= 0 && toPosition >= 0 && this.activity.dragStartPosition != toPosition) {
            // Detaching the helper stops further drags while the reorder request runs.
            this.activity.dragHelper.attachToRecyclerView(null);
            // Any earlier dialog is dismissed first, so only one is on screen.
            if (this.activity.progressDialog != null) {
                this.activity.progressDialog.dismiss();
            }
            this.activity.progressDialog = ProgressDialog.show(this.activity, null, this.activity.getString(R.string.create_sorting_loading_message));
            // Sends the full current adapter order along with the dragged story id.
            this.activity.readingListManager.reorderStories(this.activity.readingList.getId(), this.activity.storiesAdapter.getStoryIds(), this.activity.draggedStoryId, new ReorderResultCallback(this, toPosition));
        }
    }
}
