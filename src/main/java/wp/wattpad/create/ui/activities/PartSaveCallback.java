/*
 * Receives the result of uploading an edited part. On success, it stores the returned part and its
 * text hash as partVersion, then downloads the text again through RedownloadTextCallback so the
 * sizes can be compared. On a conflict, it records the local text file length and downloads again
 * with ConflictRedownloadCallback. Any other failure goes straight to listener.onSaveFailed.
 */
package wp.wattpad.create.ui.activities;

import wp.wattpad.create.publishing.MyWorksManager;
import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;

class PartSaveCallback
    implements MyWorksManager.PartUploadCallback
{

    final WriteActivity activity;
    /**
     * Size passed in by the caller. SizeLogTask logs it as the old size.
     */
    final long previousSize;
    final WriteActivity.SaveChangesListener listener;

    PartSaveCallback(WriteActivity writeactivity, long originalSize, WriteActivity.SaveChangesListener savechangeslistener)
    {
        activity = writeactivity;
        previousSize = originalSize;
        listener = savechangeslistener;
    }

    public void onPartUploaded(MyPart mypart)
    {
        Logger.debug(WriteActivity.LOG_TAG, "saveChanges()", LogCategory.OTHER, (new StringBuilder()).append("Uploaded part successfully: ").append(mypart.getId()).toString());
        // The activity's part is replaced before the new download, so later callbacks and log
        // lines read the uploaded part.
        activity.part = mypart;
        activity.partVersion = activity.part.getTextHash();
        Logger.debug(WriteActivity.LOG_TAG, "saveChanges()", LogCategory.OTHER, (new StringBuilder()).append("Re-downloading text and will compare its size with uploaded size for part ").append(activity.part.getId()).toString());
        activity.partTextService.downloadPartText(activity.part, null, new RedownloadTextCallback(this));
    }

    public void onPartUploadFailed(MyPart mypart, boolean conflict, String error)
    {
        Logger.error(WriteActivity.LOG_TAG, "onPartUploadFailed()", LogCategory.OTHER, (new StringBuilder()).append("Part ").append(activity.part.getId()).append(" isConflicts=").append(conflict).append(" and error message=").append(error).toString());
        if (conflict)
        {
            // Length of the local text file, taken before the server text is fetched. It is kept
            // as the old size for the conflict path.
            long localLength = activity.part.getTextFile().length();
            activity.partTextService.downloadPartText(activity.part, null, new ConflictRedownloadCallback(this, localLength));
            return;
        } else
        {
            listener.onSaveFailed(error);
            return;
        }
    }
}
