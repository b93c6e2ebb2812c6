/*
 * Runs after a conflict download. It logs the old size kept by ConflictRedownloadCallback next to
 * the new text size. It then dismisses the progress dialog and reloads the part with a
 * ReloadPartCallback that refers back to this task.
 */
package wp.wattpad.create.ui.activities;

import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;

class ReplaceLocalPartTask
    implements Runnable
{

    final ConflictRedownloadCallback parent;
    final String message;
    /**
     * Size of the text that came back from the server, logged next to the old size.
     */
    final long newSize;

    ReplaceLocalPartTask(ConflictRedownloadCallback conflictredownloadcallback, long textSize, String conflictMessage)
    {
        parent = conflictredownloadcallback;
        newSize = textSize;
        message = conflictMessage;
    }

    public void run()
    {
        Logger.debug(WriteActivity.LOG_TAG, "onReplaceLocalPart()", LogCategory.OTHER, (new StringBuilder()).append("Part ").append(parent.partSaveCallback.activity.part.getId()).append(" changes have been saved locally and to the server. ").append("Size changes: old ").append(parent.oldSize).append(" new ").append(newSize).toString());
        parent.partSaveCallback.activity.dismissProgressDialog();
        parent.partSaveCallback.activity.reloadPart(new ReloadPartCallback(this));
    }
}
