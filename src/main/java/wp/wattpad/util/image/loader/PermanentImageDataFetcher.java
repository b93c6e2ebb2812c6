/*
 * Glide data fetcher that serves an image from the device rather than the network. For a model
 * whose storage type is PERMANENT, it opens the file in the permanent image directory whose name
 * is derived from the model's url. It then hands that stream to Glide or reports a failure. The
 * stream is kept in a field so that cleanup can close it once Glide is done.
 */
package wp.wattpad.util.image.loader;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import wp.wattpad.util.UiHelper;
import wp.wattpad.util.image.model.ImageModel;

public final class PermanentImageDataFetcher implements DataFetcher<InputStream>
{
	private final File permanentImageDir;
	private final ImageModel model;
	private InputStream stream;

	public PermanentImageDataFetcher(File permanentImageDir, ImageModel model)
	{
		this.permanentImageDir = permanentImageDir;
		this.model = model;
	}

	@Override
	public void cleanup()
	{
		// Closing is best effort: a close error is swallowed, and the field is reset either way so
		// that a second cleanup does nothing.
		if (stream != null)
		{
			try
			{
				stream.close();
			}
			catch (IOException ignored)
			{
			}
			stream = null;
		}
	}

	/**
	 * There is nothing to stop, since loadData opens the file synchronously before it returns.
	 */
	@Override
	public void cancel()
	{
	}

	@Override
	public Class<InputStream> getDataClass()
	{
		return InputStream.class;
	}

	@Override
	public DataSource getDataSource()
	{
		return DataSource.LOCAL;
	}

	@Override
	public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback)
	{
		stream = openPermanentStream(model);
		if (stream != null)
		{
			callback.onDataReady(stream);
			return;
		} else
		{
			// Reached alike for a non-PERMANENT model, a null hash or a missing file, so the
			// message does not tell these cases apart.
			callback.onLoadFailed(new Exception("Failed to load data"));
			return;
		}
	}

	private InputStream openPermanentStream(ImageModel imageModel)
	{
		if (imageModel.getStorageType() != ImageDirectory.PERMANENT)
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
			return stream;
		}
		return null;
	}
}
