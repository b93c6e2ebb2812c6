/*
 * A Runnable, queued by ImageValidationTask once an image passes validation, that uploads the
 * image file for the task's part through the processor's API client. On success it reports
 * completion and records a media-added analytics event. A ConnectionException instead routes the
 * part, file and media item to InlineMediaUploader.handleUploadError.
 */
package wp.wattpad.create.publishing;

import java.io.File;

import wp.wattpad.create.upload.UploadedImage;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;

class ImageUploadTask
	implements Runnable
{

	ImageUploadTask(ImageValidationTask categories, File file)
	{
		this.categories = categories;
		this.file = file;
	}

	@Override
	public void run()
	{
		try
		{
			if (false)
			{
				throw (ConnectionException) null;
			}
			// The upload is keyed by the part's current id, and the returned UploadedImage is
			// passed on to the completion handler.
			UploadedImage description = categories.processor.apiClient.uploadFile(categories.part.getId(), file);
			InlineMediaUploader.onUploadComplete(categories.processor, file, description);
			categories.processor.analyticsTracker.trackMediaAdded(categories.part, InlineMediaUploader.mediaTypeOf(categories.processor, file));
		} catch (ConnectionException exception)
		{
			InlineMediaUploader.handleUploadError(categories.processor, categories.part, file, categories.item, exception);
		}
	}

	final ImageValidationTask categories;
	final File file;
}
