package wp.wattpad.util.image.loader;

import com.a.a.c.c.feature;
import com.a.a.c.c.record_;
import com.a.a.c.c.report;
import com.a.a.c.c.version;
import com.a.a.c.fantasy;

import java.io.InputStream;

import okhttp3.fable;

import wp.wattpad.AppState;

public class NetworkImageModelLoader
	implements record_<feature, InputStream>
{
	public static class Factory
		implements report<feature, InputStream>
	{

		@Override
		public record_<feature, InputStream> a(version factory)
		{
			// The constructor takes the temporary factory first. Swapping these arguments would
			// send each directory's images through the other client.
			return new NetworkImageModelLoader(AppState.getAppComponent().temporaryImageCallFactory(), AppState.getAppComponent().permanentImageCallFactory());
		}
	}


	private final fable.adventure permanentFactory;
	private final fable.adventure temporaryFactory;

	public NetworkImageModelLoader(fable.adventure temporaryFactory, fable.adventure permanentFactory)
	{
		this.temporaryFactory = temporaryFactory;
		this.permanentFactory = permanentFactory;
	}

	@Override
	public record_.adventure<InputStream> a(feature url, int width, int height, fantasy options)
	{
		// The "directory" header value selects the call factory. A missing or unknown value gives
		// null here.
		ImageDirectory directory = ImageDirectory.fromValue((String)url.c().get("directory"));
		// Without a directory header the image goes through the temporary client
		if (directory == null)
		{
			return new record_.adventure<>(url, new NetworkImageDataFetcher(temporaryFactory, url));
		}
		switch (directory)
		{
		// Any enum value without its own case throws. A new ImageDirectory therefore needs a case
		// here.
		default:
			throw new IllegalStateException();

		case PERMANENT:
			return new record_.adventure<>(url, new NetworkImageDataFetcher(permanentFactory, url));

		case TEMPORARY:
			return new record_.adventure<>(url, new NetworkImageDataFetcher(temporaryFactory, url));
		}
	}

	@Override
	public boolean a(feature url)
	{
		// Every url is accepted by this loader.
		return true;
	}
}
