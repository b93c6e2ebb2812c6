/*
 * Records an unrecoverable image upload failure. The result is stored under the file path only
 * when a file is given, but every listener gets onUploadFailed even when the file is null.
 */
package wp.wattpad.create.publishing;

import java.io.File;
import java.util.Iterator;

import wp.wattpad.create.upload.ImageUploadResult;

/*package*/ class UploadFailureTask
    implements Runnable
{
    final InlineMediaUploader owner;
    final File file;

    public void run()
    {
        if (file != null)
        {
            owner.uploadResults.put(file.getPath(), ImageUploadResult.unrecoverableFailure(file));
        }
        // Empty-bodied loop; the call in the update clause notifies each listener once, and may
        // pass a null file.
        for (Iterator iterator = owner.listeners.getItems().iterator(); iterator.hasNext(); ((InlineMediaUploader.MediaUploadListener)iterator.next()).onUploadFailed(file)) { }
    }

    UploadFailureTask(InlineMediaUploader manager, File file1)
    {
        owner = manager;
        file = file1;
    }
}
