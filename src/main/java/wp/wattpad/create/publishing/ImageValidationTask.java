package wp.wattpad.create.publishing;

import java.io.File;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.media.image.InternalImageMediaItem;
import wp.wattpad.util.image.ImageFileUtils;

class ImageValidationTask
	implements Runnable
{

	ImageValidationTask(ImageProcessor processor, InternalImageMediaItem item, MyPart part)
	{
		this.processor = processor;
		this.item = item;
		this.part = part;
	}

	/**
	 * Validates the stored image file. Invalid images are deleted from the media service, and
	 * valid ones are queued for upload.
	 */
	@Override
	public void run()
	{
		File file = ImageFileUtils.getImageFile(ImageFileUtils.Directory.PERMANENT, item.getFileName());
		if (file == null)
		{
			// A missing file cannot be retried, so it is reported as unrecoverable with no
			// validation result.
			processor.onUnrecoverableFailure(null);
			return;
		}
		ImageValidator.Result validationResult = processor.validator.validate(file);
		if (validationResult != ImageValidator.Result.VALID)
		{
			AppState.getAppComponent().imageMediaService().delete(item);
			processor.onValidationFailed(validationResult);
			return;
		} else
		{
			// The size recorded comes from the media item, not from the file itself.
			int width = item.getWidth();
			int height = item.getHeight();
			processor.recordImageSize(file, width, height);
			processor.uploadExecutor.execute(new ImageUploadTask(this, file));
			return;
		}
	}

	final ImageProcessor processor;
	final InternalImageMediaItem item;
	final MyPart part;
}
