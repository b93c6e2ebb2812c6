/*
 * Final step of a successful save. It logs the part's old and new sizes, reading previousSize from
 * the PartSaveCallback held by RedownloadTextCallback. It then reports the activity's current part
 * to the save listener through onChangesSaved.
 */
package wp.wattpad.create.ui.activities;

import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;

class SizeLogTask
    implements Runnable
{

    final RedownloadTextCallback parent;
    final long size;

    SizeLogTask(RedownloadTextCallback redownloadtextcallback, long newSize)
    {
        parent = redownloadtextcallback;
        size = newSize;
    }

    public void run()
    {
        Logger.debug(WriteActivity.LOG_TAG, "saveChanges()", LogCategory.OTHER, (new StringBuilder()).append("Part ").append(parent.partSaveCallback.activity.part.getId()).append(" changes have been saved locally and to the server. ").append("Size changes: old ").append(parent.partSaveCallback.previousSize).append(" new ").append(size).toString());
        // PartSaveCallback.onPartUploaded last set activity.part to the uploaded part, and that is
        // the part the listener receives.
        parent.partSaveCallback.listener.onChangesSaved(parent.partSaveCallback.activity.part);
    }
}
