package wp.wattpad.util.image.loader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import wp.wattpad.util.UiHelper;
import wp.wattpad.util.image.model.ImageModel;

public final class PermanentImageDataFetcher implements com.a.a.c.a.autobiography<InputStream>
{
	private final File permanentImageDir;
	private final ImageModel model;

	public PermanentImageDataFetcher(File permanentImageDir, ImageModel model)
	{
		this.permanentImageDir = permanentImageDir;
		this.model = model;
	}

	@Override
	public void c()
	{
	}

	@Override
	public void b()
	{
	}

	@Override
	public Class<InputStream> a()
	{
		return InputStream.class;
	}

	@Override
	public com.a.a.c.adventure d()
	{
		return com.a.a.c.adventure.LOCAL;
	}

	@Override
	public void a(com.a.a.comedy priority, com.a.a.c.a.autobiography.adventure<? super InputStream> callback)
	{
		// Any null from openPermanentStream (a model that is not PERMANENT, no hash, or no file on
		// disk) reaches the callback as the same generic exception.
		InputStream stream = openPermanentStream(model);
		if (stream != null)
		{
			callback.a(stream);
			return;
		} else
		{
			callback.a(new Exception("Failed to load data"));
			return;
		}
	}

	private InputStream openPermanentStream(ImageModel imageModel)
	{
		// Only models stored as PERMANENT are read from disk. Any other storage type returns null,
		// so the load fails.
		if (imageModel.getStorageType() != ImageModel.StorageType.PERMANENT)
		{
			return null;
		}
		// Stored images are named after the hash of the model's url
		String fileName = UiHelper.md5Hex(model.getUrl());
		if (fileName != null)
		{
			FileInputStream stream = null;
			try
			{
				stream = new FileInputStream(new File(permanentImageDir, fileName));
			}
			catch (FileNotFoundException e)
			{
				// No stored copy; the caller reports the failure
			}
			// Still null when the file was not found.
			return stream;
		}
		return null;
	}
}
