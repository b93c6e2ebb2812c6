/*
 * Completes a drag-to-reorder once the server answers. Both outcomes reset the activity's drag
 * state (start position -1, not dragging, no dragged id). Both also re-enable pull-to-refresh when
 * the mode controller reports mode 4, and dismiss the progress dialog. A failure also shows an
 * error and moves the story back.
 */
package wp.wattpad.ui.activities;

import wp.wattpad.util.SnackbarUtils;
import wp.wpbeta.R;

class ReorderResultCallback implements wp.wattpad.readinglist.ReadingListManager.ReorderCallback {

    final StoryReorderCallback reorderCallback;

    /**
     * The adapter position where the story was dropped, captured when the reorder request was
     * sent.
     */
    final int dropPosition;

    ReorderResultCallback(StoryReorderCallback reorderCallback, int dropPosition) {
        this.reorderCallback = reorderCallback;
        this.dropPosition = dropPosition;
    }

    @Override
    public void onReorderSuccess() {
        if (this.reorderCallback.activity.progressDialog != null) {
            this.reorderCallback.activity.progressDialog.dismiss();
        }
        // -1 means no drag is in progress. StoryReorderCallback.clearView requires a non-negative
        // start before it sends a reorder.
        this.reorderCallback.activity.dragStartPosition = -1;
        this.reorderCallback.activity.isDragging = false;
        this.reorderCallback.activity.draggedStoryId = null;
        if (this.reorderCallback.activity.modeController.getMode() == 4) {
            this.reorderCallback.activity.getRefreshLayout().setEnabled(true);
        }
    }

    @Override
    public void onReorderFailed() {
        SnackbarUtils.showSnackbar(this.reorderCallback.activity.getContentView(), R.string.reading_lists_order_error);
        // Move the story back to where the drag started
        if (this.reorderCallback.activity.dragStartPosition != -1 && this.dropPosition != -1) {
            // Undoes the local move. Example: a story dragged from position 2 to 5 is moved from 5
            // back to 2.
            this.reorderCallback.activity.storiesAdapter.moveItem(this.dropPosition, this.reorderCallback.activity.dragStartPosition);
        }
        this.reorderCallback.activity.dragStartPosition = -1;
        this.reorderCallback.activity.isDragging = false;
        this.reorderCallback.activity.draggedStoryId = null;
        if (this.reorderCallback.activity.modeController.getMode() == 4) {
            this.reorderCallback.activity.getRefreshLayout().setEnabled(true);
        }
        if (this.reorderCallback.activity.progressDialog != null) {
            this.reorderCallback.activity.progressDialog.dismiss();
        }
    }
}
