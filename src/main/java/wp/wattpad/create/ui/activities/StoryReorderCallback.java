/*
 * Lets the user reorder stories on a page by long-press drag and sends one move request when the
 * drag ends. onMove shifts adapter items at each step and records the first start position, the
 * latest target and the dragged story. clearView then sends the move through the story manager if
 * start and target differ, with a StorySortCallback handling the answer. Dragging is refused while
 * offline, which also leaves sorting mode.
 */
package wp.wattpad.create.ui.activities;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.SnackbarUtils;
import wp.wpbeta.R;

class StoryReorderCallback extends ItemTouchHelper.Callback {

    /**
     * Holds the position where the current drag began, or -1 between drags. StorySortCallback
     * resets it after a request, so it has package access; clearView resets it when none is sent.
     */
    int dragStartPosition = -1;
    /**
     * The latest target reported by onMove; only the last one of a drag is sent to the story
     * manager.
     */
    private int dragTargetPosition = -1;
    private MyStory story;

    final MyStoriesActivity.StoriesPage owner;

    StoryReorderCallback(MyStoriesActivity.StoriesPage fragment) {
        owner = fragment;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Checked whenever ItemTouchHelper asks for flags, so losing the connection blocks a new
        // drag; returning no flags means the item cannot move.
        if (NetworkUtils.getInstance().isConnected()) {
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            return makeMovementFlags(dragFlags, 0);
        } else {
            if (owner.view != null) {
                SnackbarUtils.showSnackbar(owner.view, R.string.create_offline_sorting_error);
            }

            if (owner.isSorting) {
                owner.isSorting = false;
                owner.updateSortingMode();
            }
            return makeMovementFlags(0, 0);
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean onMove(RecyclerView recyclerView,
                    RecyclerView.ViewHolder viewHolder,
                    RecyclerView.ViewHolder target) {

        // Keeps the dragged row from swapping with a row of another view type.
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        if (owner.storiesAdapter != null) {
            final int fromPos = viewHolder.getAdapterPosition();
            dragTargetPosition = target.getAdapterPosition();
            story = owner.storiesAdapter.getStories()
                            .get(fromPos);

            owner.storiesAdapter.moveItem(fromPos, dragTargetPosition);

            // remember where the drag started
            if (dragStartPosition == -1) {
                dragStartPosition = fromPos;
            }
        }

        return true;
    }

    @Override
    public void clearView(RecyclerView recyclerView,
                  RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        if (owner.isSorting) {
            // A drop back on the start position, or a drag with no moves, sends nothing and clears
            // both positions in the else branch.
            if (story != null
                && dragTargetPosition != -1
                && dragStartPosition != -1
                && dragStartPosition != dragTargetPosition) {
                MyStoriesActivity activity = owner.activity;
                int endPosition = dragTargetPosition;
                int stPosition = dragStartPosition;

                activity.showProgressDialog(activity.getString(R.string.create_sorting_loading_message), false);

                // Arguments go in end-then-start order, so on failure StorySortCallback moves the
                // item from the drop position back to where the drag began. The start position is
                // not reset here; the callback resets it once the request answers.
                activity.myStoryManager.moveStory(new StorySortCallback(this, activity, endPosition, stPosition), story, dragTargetPosition);
            } else {
                dragStartPosition = -1;
                dragTargetPosition = -1;
            }

            owner.isSorting = false;
            owner.updateSortingMode();
        }
    }
}
