/*
 * A Runnable that checks an inline image before it is uploaded. It resolves the media item's file
 * in the permanent image directory and runs the processor's size validator on it. Depending on the
 * result, it either deletes the file and reports why the image is invalid, or announces the upload
 * with the item's dimensions and queues an ImageUploadTask on the upload executor.
 */
package wp.wattpad.create.publishing;

import java.io.File;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.media.image.InternalImageMediaItem;
import wp.wattpad.util.image.ImageManager;

class ImageValidationTask
	implements Runnable
{

	ImageValidationTask(InlineMediaUploader processor, InternalImageMediaItem item, MyPart part)
	{
		this.processor = processor;
		this.item = item;
		this.part = part;
	}

	@Override
	public void run()
	{
		File file = ImageManager.getImageFile(ImageManager.ImageDir.PERMANENT, item.getFileName());
		// Without a file there is nothing to validate or upload, so the processor is given an
		// unrecoverable failure with a null cause.
		if (file == null)
		{
			processor.onUnrecoverableFailure(null);
			return;
		}
		ImageSizeValidator.ValidationResult validationResult = processor.validator.validate(file);
		// Any result other than VALID deletes the stored image before the processor is told the
		// reason.
		if (validationResult != ImageSizeValidator.ValidationResult.VALID)
		{
			AppState.getAppComponent().myWorksManager().deleteInternalImageMediaItemFile(item);
			InlineMediaUploader.onMediaInvalid(processor, file, validationResult);
			return;
		} else
		{
			int width = item.getWidth();
			int height = item.getHeight();
			// The start notice is sent before the task is queued, so it comes before any
			// completion or error reported by the upload task.
			InlineMediaUploader.onUploadStarted(processor, file, width, height);
			processor.uploadExecutor.execute(new ImageUploadTask(this, file));
			return;
		}
	}

	final InlineMediaUploader processor;
	final InternalImageMediaItem item;
	final MyPart part;
}
