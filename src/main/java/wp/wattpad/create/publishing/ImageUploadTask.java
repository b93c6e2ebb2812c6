package wp.wattpad.create.publishing;

import java.io.File;

import wp.wattpad.create.image.ImageDescription;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;

class ImageUploadTask
	implements Runnable
{

	ImageUploadTask(ImageValidationTask categories, File file)
	{
		this.categories = categories;
		this.file = file;
	}

	/**
	 * Describes the image for the part, reports the description, then attaches the image media to
	 * the part. A ConnectionException from these steps goes to onUploadException along with the
	 * part, file and item.
	 */
	@Override
	public void run()
	{
		try
		{
			if (false)
			{
				throw (ConnectionException) null;
			}
			ImageDescription description = categories.processor.descriptionFactory.create(categories.part.getId(), file);
			categories.processor.onImageDescribed(file, description);
			categories.processor.partRepository.addMedia(categories.part, categories.processor.buildImageMedia(file));
		} catch (ConnectionException exception)
		{
			categories.processor.onUploadException(categories.part, file, categories.item, exception);
		}
	}

	final ImageValidationTask categories;
	final File file;
}
