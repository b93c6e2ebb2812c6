/*
 * Wraps an OkHttp disk cache so callers can drop either every stored response or the single entry
 * stored under one url. I/O failures are logged as network warnings and never thrown, so callers
 * get no sign that a clear failed.
 */
package wp.wattpad.util.image.loader;

import java.io.IOException;
import java.util.Iterator;

import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

public class ImageCache
{
	private final okhttp3.Cache cache;

	public ImageCache(okhttp3.Cache cache)
	{
		this.cache = cache;
	}

	public void clear()
	{
		try
		{
			cache.evictAll();
			return;
		}
		catch (IOException ioexception)
		{
			Logger.warn(ImageCacheKt.getLogTag(), LogCategory.NETWORK, (new StringBuilder()).append("Failed to clear. ").append(ioexception).toString());
		}
	}

	// Removes the first cached entry stored for the given url
	public void invalidate(String url)
	{
		Iterator<String> iterator;
		try
		{
			iterator = cache.urls();
		}
		catch (IOException ioexception)
		{
			Logger.warn(ImageCacheKt.getLogTag(), LogCategory.NETWORK, (new StringBuilder()).append("Failed to invalidate ").append(url).append(". ").append(ioexception).toString());
			return;
		}
		do
		{
			if (!iterator.hasNext())
			{
				break;
			}
			if (iterator.next().equals(url))
			{
				// Removing through the urls() iterator evicts that stored response. Matching uses
				// exact string equality, and the loop stops after the first hit.
				iterator.remove();
				break;
			}
		} while (true);
	}
}
