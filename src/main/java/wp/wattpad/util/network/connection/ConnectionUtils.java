package wp.wattpad.util.network.connection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import wp.wattpad.models.KeyValuePair;
import wp.wattpad.models.NameValuePair;
import wp.wattpad.util.network.connection.callbacks.ResponseCallback;
import wp.wattpad.util.network.connection.converter.LegacyResponseConverter;
import wp.wattpad.util.network.connection.converter.ResponseConverter;
import wp.wattpad.util.network.connection.enums.CachePolicy;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.network.connection.exceptions.ErrorHandler;
import wp.wattpad.util.network.connection.exceptions.NetworkException;
import wp.wattpad.util.network.connection.handler.ResponseHandler;
import wp.wattpad.util.network.connection.parsers.ResponseParser;

/**
 * The client for the app's web API. A request either names a URL, parameters, an HTTP method and
 * the type of result (a JSONObject, a JSONArray or the body text), or is an OkHttp request with a
 * converter for its response. A failure throws a ConnectionException (unchecked): a
 * ServerSideErrorException when the server answered with an error, else one whose error code
 * tells what went wrong ("NO_CONNECTION", "SERVICE_UNAVAILABLE", "RESOURCE_NOT_FOUND" ...).
 * Several names that callers use for the same call are kept as members here.
 */
public class ConnectionUtils {

    private final Call.Factory client;
    private final RequestFactory requestFactory;
    private final ErrorHandler errorHandler;

    public ConnectionUtils(Call.Factory client, RequestFactory requestFactory, ErrorHandler errorHandler) {
        this.client = client;
        this.requestFactory = requestFactory;
        this.errorHandler = errorHandler;
    }

    /**
     * Sends a request and converts its body by the response type. Only POST_JSON reads json, and
     * only its first element. Returns null when a security exception stopped the request.
     */
    public Object request(CachePolicy cachePolicy, String url, List<? extends NameValuePair> params, HttpMethod method, ResponseType responseType, String... json) {
        Request request = requestFactory.buildRequest(cachePolicy, url, null, toPairs(params), method, json);
        return execute(request, new LegacyResponseConverter(responseType));
    }

    /**
     * As the five-argument form, with the HTTP cache used as the server's headers allow.
     */
    public Object request(String url, List<? extends NameValuePair> params, HttpMethod method, ResponseType responseType) {
        return request(CachePolicy.USE_HTTP_CACHE, url, params, method, responseType);
    }

    public Object requestWithBody(String url, List<? extends NameValuePair> params, HttpMethod method, ResponseType responseType, String body) {
        return request(CachePolicy.USE_HTTP_CACHE, url, params, method, responseType, body);
    }

    public Object executeRequest(CachePolicy cachePolicy, String url, List<? extends NameValuePair> params, HttpMethod method, ResponseType responseType) {
        return request(cachePolicy, url, params, method, responseType);
    }

    public Object executeRequest(String url, List<? extends NameValuePair> params, HttpMethod method, ResponseType responseType) {
        return request(url, params, method, responseType);
    }

    public Object execute(CachePolicy cachePolicy, String url, List<? extends NameValuePair> params, HttpMethod method, ResponseType responseType) {
        return request(cachePolicy, url, params, method, responseType);
    }

    public Object execute(String url, List<? extends NameValuePair> params, HttpMethod method, ResponseType responseType) {
        return request(url, params, method, responseType);
    }

    public Object executeCachedRequest(CachePolicy cachePolicy, String url, List<? extends NameValuePair> params, HttpMethod method, ResponseType responseType) {
        return request(cachePolicy, url, params, method, responseType);
    }

    public Object executeRequestWithCachePolicy(CachePolicy cachePolicy, String url, List<? extends NameValuePair> params, HttpMethod method, ResponseType responseType) {
        return request(cachePolicy, url, params, method, responseType);
    }

    public Object requestWithCache(CachePolicy cachePolicy, String url, List<? extends NameValuePair> params, HttpMethod method, ResponseType responseType) {
        return request(cachePolicy, url, params, method, responseType);
    }

    public Object sendRequest(CachePolicy cachePolicy, String url, List<? extends NameValuePair> params, HttpMethod method, ResponseType responseType) {
        return request(cachePolicy, url, params, method, responseType);
    }

    public Object makeRequest(String url, List<? extends NameValuePair> params, HttpMethod method, ResponseType responseType) {
        return request(url, params, method, responseType);
    }

    public <T> T execute(Request request, ResponseConverter<T> converter) {
        return run(request, converter);
    }

    public <T> T executeRequest(Request request, ResponseConverter<T> converter) {
        return run(request, converter);
    }

    public <T> T execute(Request request, ResponseParser<T> parser) {
        return run(request, parser::parseHttpResponse);
    }

    public Object execute(Request request, ResponseCallback callback) {
        return run(request, callback::parseResponse);
    }

    public Object execute(Request request, ResponseHandler handler) {
        return run(request, handler::handle);
    }

    /**
     * Sends a request whose body the parser consumes, such as a download to a file.
     */
    public <T> T download(Request request, ResponseParser<T> parser) {
        return execute(request, parser);
    }

    /**
     * GETs the URL and gives the response to the parser.
     */
    public <T> T request(String url, ResponseParser<T> parser) {
        return execute(new Request.Builder().url(url).build(), parser);
    }

    public <T> T requestAndParse(String url, ResponseParser<T> parser) {
        return request(url, parser);
    }

    public <T> T fetch(String url, ResponseParser<T> parser) {
        return request(url, parser);
    }

    public <T> T requestWithLoader(String url, ResponseParser<T> loader) {
        return request(url, loader);
    }

    /**
     * A response other than 2xx, or a 204, is turned into an exception by the error handler, as
     * is an I/O failure while sending or reading. The handler gives null only for a security
     * exception, which it has already shown to the user; the request then returns null.
     */
    private <T> T run(Request request, ResponseConverter<T> converter) {
        onSend(request);
        NetworkException error;
        try (Response response = client.newCall(request).execute()) {
            if (response.isSuccessful() && response.code() != 204) {
                return converter.convert(response);
            }
            error = errorHandler.fromResponse(response);
        } catch (IOException e) {
            error = errorHandler.toException(e, request.url());
        }
        if (error != null) {
            throw error;
        }
        return null;
    }

    /**
     * Called with each request just before it is sent.
     */
    protected void onSend(Request request) {
    }

    private static List<KeyValuePair> toPairs(List<? extends NameValuePair> params) {
        if (params == null) {
            return null;
        }
        List<KeyValuePair> pairs = new ArrayList<>(params.size());
        for (NameValuePair param : params) {
            pairs.add(param instanceof KeyValuePair ? (KeyValuePair) param : new KeyValuePair(param.getName(), param.getValue()));
        }
        return pairs;
    }
}
