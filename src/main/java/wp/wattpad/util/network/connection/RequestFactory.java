/*
 * Turns a cache policy, url, header list, parameter list, method and optional JSON text into an
 * OkHttp Request. buildRequest applies the cache policy, checks the url and appends headers. It
 * then picks a body by method: form encoding for POST, DELETE and PUT, a file-only multipart form
 * for POST_MULTIPART, and the first JSON string for POST_JSON. Any failure, checked or not, leaves
 * through sneakyThrow unchanged.
 */
package wp.wattpad.util.network.connection;

import java.io.File;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import wp.wattpad.models.KeyValuePair;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.enums.CachePolicy;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.exceptions.RequestException;
import wp.wattpad.util.network.connection.parameters.FileParameter;

public class RequestFactory
{
	private static final String TAG = "biography";
	private final String baseUrl;

	public RequestFactory(String baseUrl)
	{
		this.baseUrl = baseUrl;
	}

	private void addHeaders(Request.Builder builder, List<KeyValuePair> headers)
	{
		if (headers != null)
		{
			Iterator<KeyValuePair> iterator = headers.iterator();
			while (iterator.hasNext()) 
			{
				KeyValuePair header = iterator.next();
				// addHeader appends rather than replaces, so a repeated key produces repeated
				// header lines in list order.
				builder.addHeader(header.getKey(), header.getValue());
			}
		}
	}

	private RequestBody buildFormBody(List<KeyValuePair> params)
	{
		FormBody.Builder builder = new FormBody.Builder();
		if (params != null)
		{
			Iterator<KeyValuePair> iterator = params.iterator();
			do
			{
				if (!iterator.hasNext())
				{
					break;
				}
				KeyValuePair param = iterator.next();
				builder.add(param.getKey(), param.getValue());
			} while (true);
		}
		// A null or empty list gives an empty form body, which is what DELETE and PUT send when
		// they are given no params.
		return builder.build();
	}

	private RequestBody buildMultipartBody(List<KeyValuePair> params)
	{
		// The boundary is generated: the base URL it was given holds characters a boundary may not.
		MultipartBody.Builder builder = new MultipartBody.Builder();
		builder.setType(MultipartBody.FORM);
		if (params != null)
		{
			for (Iterator<KeyValuePair> iterator = params.iterator(); iterator.hasNext();)
			{
				KeyValuePair param = iterator.next();
				if (param instanceof FileParameter)
				{
					File file = ((FileParameter)param).getFile();
					builder.addFormDataPart(param.getKey(), file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
				} else
				{
					// buildRequest's catch rethrows this unchanged, so callers see the
					// IllegalArgumentException itself.
					throw new IllegalArgumentException((new StringBuilder()).append(param).append(" not supported for multipart POST").toString());
				}
			}

		}
		// OkHttp refuses to build a multipart body with no parts, so null or empty params end in
		// an IllegalStateException here.
		return builder.build();
	}

	/**
	 * For GET the params are ignored entirely and are not added to the url.
	 */
	public Request buildRequest(CachePolicy cachePolicy, String url, List<KeyValuePair> headers, List<KeyValuePair> params, HttpMethod requestType, String... json)
	{
		try
		{
			Request.Builder builder = new Request.Builder();
			switch (cachePolicy)
			{
			case NO_HTTP_CACHE:
				builder.cacheControl(CacheControl.FORCE_NETWORK);
				break;

			case USE_HTTP_CACHE:
				break;

			default:
				throw new UnsupportedOperationException((new StringBuilder("Don't know how to handle ")).append(cachePolicy).toString());
			}
			if (HttpUrl.parse(url) == null)
			{
				Logger.log(TAG, "create", LogCategory.NETWORK, (new StringBuilder("Request failed due to invalid url (invalid_url): ")).append(url).toString(), true);
				throw new RequestException("BAD_REQUEST");
			}
			builder.url(url);
			addHeaders(builder, headers);
			switch (requestType)
			{
			case GET:
				builder.get();
				break;

			case POST:
				builder.post(buildFormBody(params));
				break;

			case POST_JSON:
				// Added after the caller's headers, so an Origin supplied by the caller is kept
				// alongside this one rather than replaced.
				builder.addHeader("Origin", "android.client.example");
				if (json == null || json.length <= 0)
				{
					throw new IllegalArgumentException((new StringBuilder("Expected JSON to post, but was given ")).append(Arrays.toString(json)).toString());
				}
				// Only json[0] is sent, and any further strings are ignored.
				builder.post(RequestBody.create(MediaType.parse("application/json"), json[0]));
				break;

			case POST_MULTIPART:
				builder.post(buildMultipartBody(params));
				break;

			case DELETE:
				builder.delete(buildFormBody(params));
				break;

			case PUT:
				builder.put(buildFormBody(params));
				break;

			default:
				throw new UnsupportedOperationException((new StringBuilder("Don't know how to handle ")).append(requestType).toString());
			}
			return builder.build();
		}
		catch (Throwable thrown)
		{
			// sneakyThrow always throws; its return type only lets this line end the path for the
			// compiler.
			throw sneakyThrow(thrown);
		}
	}

	// Rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// T is inferred as RuntimeException at the call site and the cast is erased at runtime, so
		// a checked RequestException passes through without a throws clause.
		throw (T) thrown;
	}

}
