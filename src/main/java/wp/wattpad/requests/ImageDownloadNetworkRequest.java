/*
 * Downloads an image through ImageLoader without displaying it. It reports success or failure with
 * a null value, so callbacks learn only whether the download worked.
 */
package wp.wattpad.requests;

import wp.wattpad.AppState;
import wp.wattpad.util.image.ImageLoader;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;

public class ImageDownloadNetworkRequest extends BaseNetworkRequest
{

	public ImageDownloadNetworkRequest(String url, int priority, String key, NetworkRequestCallback callback, int imageType)
	{
		super(priority, false, key, callback);
		this.url = url;
		this.imageType = imageType;
	}

	@Override
	public void run()
	{
		// An empty or null url returns without calling any callback, so callers waiting on a
		// result get none.
		if (url == null || url.length() == 0)
		{
			return;
		}
		try
		{
			// An imageType equal to ImageDir.PERMANENT is fetched with a circle crop.
			if (ImageLoader.forContext(AppState.getContext()).url(url).setCircleCrop(imageType == wp.wattpad.util.image.ImageManager.ImageDir.PERMANENT).downloadOnly() == null)
			{
				Logger.error(TAG, LogCategory.OTHER, (new StringBuilder()).append("bitmap couldn't be decoded, URL: ").append(url).toString());
				notifyFailure(null);
				return;
			} else
			{
				notifySuccess(null);
				return;
			}
		}
		catch (OutOfMemoryError e)
		{
			Logger.warn(TAG, LogCategory.OTHER, (new StringBuilder()).append("OutOfMemoryError for: ").append(url).toString());
		}
		// This line is reached only after an OutOfMemoryError, which is logged and then reported
		// as a plain failure.
		notifyFailure(null);
	}

	private static final String TAG = "comedy";
	private int imageType;
	private String url;

}
