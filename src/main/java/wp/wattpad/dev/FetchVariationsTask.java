package wp.wattpad.dev;

import java.util.Map;
import java.util.concurrent.Callable;

import wp.wattpad.util.network.connection.ConnectionUtils;
import wp.wattpad.util.network.connectionutils.converter.JSONObjectResponseConverter;
import wp.wattpad.util.network.connectionutils.converter.MappingResponseConverter;
import wp.wattpad.util.network.connection.converter.ResponseConverter;

/**
 * Fetches the test variations: the response is read as JSON, then mapped through the fragment's
 * parseResponse.
 */
final class FetchVariationsTask
	implements Callable
{
	final ServerABTestSettingsActivity.ServerABTestSettingsFragment fragment;
	final okhttp3.relation request;

	FetchVariationsTask(ServerABTestSettingsActivity.ServerABTestSettingsFragment fragment, okhttp3.relation request)
	{
		this.fragment = fragment;
		this.request = request;
	}

	@Override
	public final Object call() throws Exception
	{
		JSONObjectResponseConverter jsonConverter = new JSONObjectResponseConverter();
		ConnectionUtils connectionUtils = fragment.connectionUtils;
		Map map = (Map)connectionUtils.execute(request,
				(ResponseConverter)new MappingResponseConverter((ResponseConverter)jsonConverter,
				(b.e.a.anecdote)new ParseResponseReference(fragment)));
		// A null map becomes an exception so the caller of call() sees a failure instead of a null
		// result.
		if (map == null)
		{
			throw new Exception("Failed to fetch variations");
		}
		return map;
	}
}
