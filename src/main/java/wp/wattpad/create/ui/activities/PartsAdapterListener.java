/*
 * Routes actions from MovablePartsAdapter rows to CreateEditPartsActivity. Overflow menu choices
 * are logged and passed to deletePart, requestPublish or unpublishPart. Starting a drag records
 * the part and its start position on the activity, and PartDragCallback.clearView later reads
 * these to decide whether a reorder happened.
 */
package wp.wattpad.create.ui.activities;

import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;
import wp.wpbeta.R;

class PartsAdapterListener
    implements wp.wattpad.create.ui.adapters.MovablePartsAdapter.OnPartActionListener
{

    final CreateEditPartsActivity activity;

    PartsAdapterListener(CreateEditPartsActivity createeditpartsactivity)
    {
        activity = createeditpartsactivity;
    }

    /**
     * itemId is the clicked menu item id. Ids other than delete, publish and unpublish are ignored.
     */
    public void onPartMenuItemClicked(MyPart mypart, int itemId)
    {
        if (itemId == R.id.delete)
        {
            Logger.info(CreateEditPartsActivity.LOG_TAG, LogCategory.USER_INTERACTION, (new StringBuilder()).append("User clicked DELETE part in the overflow with PART num:").append(mypart.getPartNumber()).append(" and PART id:").append(mypart.getId()).toString());
            // Each branch logs the part number and id before acting, so the log shows which row
            // was picked even if the action then fails.
            activity.deletePart(mypart);
        } else
        if (itemId == R.id.publish_part)
        {
            Logger.info(CreateEditPartsActivity.LOG_TAG, LogCategory.USER_INTERACTION, (new StringBuilder()).append("User clicked PUBLISH part in the overflow with PART num:").append(mypart.getPartNumber()).append(" and PART id:").append(mypart.getId()).toString());
            activity.requestPublish(mypart);
        } else
        if (itemId == R.id.unpublish_part)
        {
            Logger.info(CreateEditPartsActivity.LOG_TAG, LogCategory.USER_INTERACTION, (new StringBuilder()).append("User clicked UNPUBLISH part in the overflow with PART num:").append(mypart.getPartNumber()).append(" and PART id:").append(mypart.getId()).toString());
            activity.unpublishPart(mypart);
            return;
        }
    }

    public void onPartDragStarted(MyPart mypart, int position)
    {
        Logger.info(CreateEditPartsActivity.LOG_TAG, LogCategory.USER_INTERACTION, (new StringBuilder()).append("User started to drag a part in the recycler view with PART num:").append(mypart.getPartNumber()).append(" and PART id:").append(mypart.getId()).toString());
        // All three fields must be set for PartDragCallback.clearView to commit a reorder. If
        // isDragging stays false, a drop only moves the part in the adapter and the story order is
        // not sent.
        activity.isDragging = true;
        activity.draggedPart = mypart;
        activity.dragStartPosition = position;
    }
}
