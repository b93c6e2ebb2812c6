/*
 * Single HTTP call run as a queued network request. run sends the stored URL, method and
 * parameters through the app's ConnectionUtils. It passes the parsed response, of the kind named
 * by responseType, to notifySuccess, or the ConnectionException to notifyFailure.
 */
package wp.wattpad.requests;

import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.models.RequestParameter;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wattpad.util.network.connection.enums.CachePolicy;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;

public class ApiRequest extends NetworkRequest
{

	private ResponseType responseType;
	private String url;
	private HttpMethod method;
	private List<RequestParameter> params;
	/**
	 * Defaults to false, so a new request bypasses the HTTP cache until this is set or the request
	 * counts as finished.
	 */
	private boolean allowCache;

	public ApiRequest(String requestUrl, HttpMethod httpmethod, List<RequestParameter> list, int priority, boolean cacheable, String key, ResponseType responsetype, NetworkRequestCallback resultcallback)
	{
		super(priority, cacheable, key, resultcallback);
		responseType = responsetype;
		url = requestUrl;
		method = httpmethod;
		params = list;
	}

	/**
	 * Lets an unfinished request be answered from the HTTP cache.
	 */
	public void setAllowCache(boolean allowCache)
	{
		this.allowCache = allowCache;
	}

	@Override
	public void run()
	{
		CachePolicy cachepolicy;
		// A request that isFinished reports as finished uses the cache whatever allowCache says.
		if (isFinished() || allowCache)
		{
			cachepolicy = CachePolicy.USE_HTTP_CACHE;
		} else
		{
			cachepolicy = CachePolicy.NO_HTTP_CACHE;
		}
		try
		{
			Object response = AppState.getAppComponent().getConnectionUtils().request(cachepolicy, url, params, method, responseType);
			notifySuccess(response);
			return;
		}
        catch (ConnectionException e) {
            // Only ConnectionException is reported; other runtime exceptions escape run.
            notifyFailure(e);
        }
	}
}
