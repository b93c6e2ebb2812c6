/*
 * Glide model loader that turns every GlideUrl into an InputStream through one of two OkHttp call
 * factories, chosen per request by the url's "directory" header. Factory takes both call factories
 * from the app component each time Glide asks it for a loader. buildLoadData then wraps the chosen
 * factory in a NetworkImageDataFetcher keyed by the url.
 */
package wp.wattpad.util.image.loader;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import okhttp3.Call;

import wp.wattpad.AppState;

public class NetworkImageModelLoader
	implements ModelLoader<GlideUrl, InputStream>
{
	public static class Factory
		implements ModelLoaderFactory<GlideUrl, InputStream>
	{

		@Override
		public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory factory)
		{
			// The temporary factory goes first, matching the constructor's parameter order;
			// swapping the arguments would send each directory's images through the other client.
			return new NetworkImageModelLoader(AppState.getAppComponent().temporaryImageCallFactory(), AppState.getAppComponent().permanentImageCallFactory());
		}

		@Override
		public void teardown()
		{
		}
	}


	private final Call.Factory permanentFactory;
	private final Call.Factory temporaryFactory;

	public NetworkImageModelLoader(Call.Factory temporaryFactory, Call.Factory permanentFactory)
	{
		this.temporaryFactory = temporaryFactory;
		this.permanentFactory = permanentFactory;
	}

	@Override
	public LoadData<InputStream> buildLoadData(GlideUrl url, int width, int height, Options options)
	{
		ImageDirectory directory = ImageDirectory.fromValue(url.getHeaders().get("directory"));
		// Without a directory header the image goes through the temporary client
		if (directory == null)
		{
			return new LoadData<>(url, new NetworkImageDataFetcher(temporaryFactory, url));
		}
		switch (directory)
		{
		default:
			// Reached only by an ImageDirectory value other than PERMANENT or TEMPORARY.
			throw new IllegalStateException();

		case PERMANENT:
			// Both branches key the load by the url alone, so the same url reaches Glide under one
			// key whichever directory it names.
			return new LoadData<>(url, new NetworkImageDataFetcher(permanentFactory, url));

		case TEMPORARY:
			return new LoadData<>(url, new NetworkImageDataFetcher(temporaryFactory, url));
		}
	}

	@Override
	public boolean handles(GlideUrl url)
	{
		return true;
	}
}
