/*
 * Records a connection failure for an inline image upload. A NoConnectionException stores an
 * offline-failure result under the file path and calls onOfflineFailure on each listener. Any
 * other ConnectionException stores a recoverable failure and calls onRecoverableFailure instead.
 */
package wp.wattpad.create.publishing;

import java.io.File;
import java.util.Iterator;

import wp.wattpad.create.upload.ImageUploadResult;
import wp.wattpad.media.image.InternalImageMediaItem;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wattpad.util.network.connection.exceptions.NoConnectionException;

/*package*/ class UploadErrorTask
    implements Runnable
{

    final InlineMediaUploader owner;
    final ConnectionException error;
    final File file;
    final InternalImageMediaItem item;

    public void run()
    {
        if (error instanceof NoConnectionException)
        {
            // Results are keyed by the file's path.
            owner.uploadResults.put(file.getPath(), ImageUploadResult.offlineFailure(file, item));
            // The loop body is empty, and the listener call sits in the update clause, so each
            // listener is called once in the order getItems returns them.
            for (Iterator iterator = owner.listeners.getItems().iterator(); iterator.hasNext(); ((InlineMediaUploader.MediaUploadListener)iterator.next()).onOfflineFailure(item)) { }
        } else
        {
            owner.uploadResults.put(file.getPath(), ImageUploadResult.recoverableFailure(file, item));
            for (Iterator iterator1 = owner.listeners.getItems().iterator(); iterator1.hasNext(); ((InlineMediaUploader.MediaUploadListener)iterator1.next()).onRecoverableFailure(item)) { }
            return;
        }
    }

    UploadErrorTask(InlineMediaUploader manager, ConnectionException exception, File file1, InternalImageMediaItem internalimagemediaitem)
    {
        owner = manager;
        error = exception;
        file = file1;
        item = internalimagemediaitem;
    }
}
