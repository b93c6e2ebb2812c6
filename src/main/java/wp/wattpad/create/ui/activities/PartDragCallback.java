/*
 * Drives drag reordering of parts in CreateEditPartsActivity's list. onMove moves the part in the
 * adapter each time the dragged item passes over a target. When the drag ends, clearView commits
 * the reorder if the part ended somewhere other than dragStartPosition. clearView reads
 * isDragging, draggedPart and dragStartPosition on the activity, which
 * PartsAdapterListener.onPartDragStarted sets, so a drag must start through that path to be saved.
 */
package wp.wattpad.create.ui.activities;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;

class PartDragCallback extends ItemTouchHelper.Callback
{

    final CreateEditPartsActivity activity;

    PartDragCallback(CreateEditPartsActivity createeditpartsactivity)
    {
        super();
        activity = createeditpartsactivity;
    }

    public int getMovementFlags(RecyclerView recyclerview, RecyclerView.ViewHolder viewholder)
    {
        // Parts move vertically only; 0 disables swiping.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    /**
     * ItemTouchHelper calls this as the dragged holder passes over target. Returning true tells it
     * the adapter has already moved the item.
     */
    public boolean onMove(RecyclerView recyclerview, RecyclerView.ViewHolder viewholder, RecyclerView.ViewHolder target)
    {
        int toPosition = target.getAdapterPosition();
        int fromPosition = viewholder.getAdapterPosition();
        // A holder with no adapter position cannot be moved.
        if (fromPosition == RecyclerView.NO_POSITION)
        {
            return false;
        }
        // The part is looked up before the target check, so the log names the part at fromPosition
        // in the adapter's current order.
        Part part = (Part)activity.partsAdapter.getParts().get(fromPosition);
        Logger.info(CreateEditPartsActivity.LOG_TAG, LogCategory.USER_INTERACTION, (new StringBuilder()).append("User moved a part with part num:").append(part.getPartNumber()).append(" in the recycler view from POS:").append(fromPosition).append(" to POS:").append(toPosition).toString());
        if (toPosition == RecyclerView.NO_POSITION || fromPosition == RecyclerView.NO_POSITION)
        {
            return false;
        } else
        {
            activity.partsAdapter.movePart(fromPosition, toPosition);
            return true;
        }
    }

    /**
     * Swiping is off (see getMovementFlags), so no part is ever swiped away.
     */
    public void onSwiped(RecyclerView.ViewHolder viewholder, int direction)
    {
    }

    /**
     * Long press does not start a drag, so each drag must be started explicitly.
     */
    public boolean isLongPressDragEnabled()
    {
        return false;
    }

    public void clearView(RecyclerView recyclerview, RecyclerView.ViewHolder viewholder)
    {
        // super.clearView resets the holder's drag appearance before the reorder is committed.
        super.clearView(recyclerview, viewholder);
        int position = viewholder.getAdapterPosition();
        // Only sync when a drag actually moved the part to another position
        if (!activity.isDragging || activity.draggedPart == null || activity.dragStartPosition < 0 || position < 0 || activity.dragStartPosition == position)
        {
            return;
        } else
        {
            // isDragging is reset only here, after a real move. updatePartNumbers is called before
            // the story is passed to reorderStoryParts.
            activity.partsReordered = true;
            activity.isDragging = false;
            activity.updatePartNumbers();
            activity.storyManager.reorderStoryParts(activity.story, false, null);
            return;
        }
    }
}
