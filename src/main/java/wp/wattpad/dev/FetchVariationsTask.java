/*
 * A Callable that runs one request for the A/B test settings screen and returns the variations as
 * a Map. The response body is read as a JSONObject and passed through the fragment's parseResponse
 * through ParseResponseReference. A null result becomes an exception.
 */
package wp.wattpad.dev;

import java.util.Map;
import java.util.concurrent.Callable;

import wp.wattpad.util.network.connection.ConnectionUtils;
import wp.wattpad.util.network.connection.converter.FunctionConverter;
import wp.wattpad.util.network.connection.converter.JsonObjectConverter;
import wp.wattpad.util.network.connection.converter.ResponseConverter;

final class FetchVariationsTask
	implements Callable
{
	final ServerABTestSettingsActivity.ServerABTestSettingsFragment fragment;
	final okhttp3.Request request;

	FetchVariationsTask(ServerABTestSettingsActivity.ServerABTestSettingsFragment fragment, okhttp3.Request request)
	{
		this.fragment = fragment;
		this.request = request;
	}

	@Override
	public final Object call() throws Exception
	{
		JsonObjectConverter jsonConverter = new JsonObjectConverter();
		ConnectionUtils connectionUtils = fragment.connectionUtils;
		// The FunctionConverter chains the JSON converter with ParseResponseReference, whose
		// invoke turns the JSONObject into the Map returned here.
		Map map = (Map)connectionUtils.execute(request,
				(ResponseConverter)new FunctionConverter((ResponseConverter)jsonConverter,
				(kotlin.jvm.functions.Function1)new ParseResponseReference(fragment)));
		// A null map is thrown as an exception, so callers of call() get a failure instead of a
		// null result.
		if (map == null)
		{
			throw new Exception("Failed to fetch variations");
		}
		return map;
	}
}
