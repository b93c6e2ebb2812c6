/*
 * Maps failed network calls onto the app's NetworkException types. toException handles
 * transport-level IOExceptions, fromResponse switches on the HTTP status, and fromBody runs the
 * response text through ErrorParser to pick a server-specific exception, with fromResponse falling
 * back to generic connection or HTTP exceptions when the body yields nothing. Each path asks
 * ExceptionReporter to log or report the failure, and the 504 path consults NetworkUtils to tell a
 * gateway timeout from a lost connection.
 */
package wp.wattpad.util.network.connection.exceptions;

import android.content.Context;

import java.io.IOException;
import java.util.Date;

import javax.net.ssl.SSLException;

import kotlin.text.StringsKt;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import wp.wattpad.util.Clock;
import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.error.BadServerResponseError;
import wp.wattpad.util.network.connection.error.DefaultServerError;
import wp.wattpad.util.network.connection.error.ServerError;
import wp.wpbeta.R;

public class DefaultErrorHandler
    implements ErrorHandler
{

    private final Context context;
    private final ExceptionReporter reporter;
    private final ErrorParser errorParser;
    private final NetworkUtils networkUtils;
    private final Clock clock;

    public DefaultErrorHandler(Context context, ExceptionReporter exceptionReporter, ErrorParser errorParser, NetworkUtils networkUtils, Clock clock)
    {
        this.context = context;
        reporter = exceptionReporter;
        this.errorParser = errorParser;
        this.networkUtils = networkUtils;
        this.clock = clock;
    }

    @Override
    public NetworkException toException(IOException e, HttpUrl requestUrl)
    {
        Throwable cause = e.getCause();
        if (cause instanceof NetworkException)
        {
            return (NetworkException)cause;
        }
        if (cause instanceof SecurityException)
        {
            reporter.reportSecurityException((SecurityException)cause);
            return null;
        }
        if (e instanceof SSLException)
        {
            reporter.reportSslException((SSLException)e, requestUrl);
            return new ConnectionException("BAD_SSL_REQUEST");
        } else
        {
            reporter.reportIoException(e, requestUrl);
            return new ConnectionException("SERVICE_UNAVAILABLE");
        }
    }

    @Override
    public NetworkException fromResponse(Response response)
    {
        int code = response.code();
        Request request = response.request();
        HttpUrl url = request.url();
        // The body is read once here, since an OkHttp body can be consumed only once; every branch
        // reuses this string, which is null when the body is absent or unreadable.
        String body = extractBody(response);
        switch (code)
        {
        // An empty response is handled like a missing resource
        case 204:
        case 404:
            reporter.reportNotFound(url, code);
            return new ConnectionException("RESOURCE_NOT_FOUND");

        // A bad request returns the error parsed from the body when there is one, otherwise a
        // ServerSideErrorException carrying the context's default server error.
        case 400:
            reporter.reportServerError(url, code);
            if (body != null)
            {
                NetworkException badRequestException = fromBody(url, request.body(), body);
                if (badRequestException != null)
                {
                    return badRequestException;
                }
            }
            return new ServerSideErrorException(new DefaultServerError(context));

        case 401:
            // Only a ServerSideErrorException's server error is carried into the
            // UnauthorizedException; a null or any other result falls back to DefaultServerError.
            NetworkException unauthorized = body != null ? fromBody(url, request.body(), body) : null;
            return new UnauthorizedException(unauthorized instanceof ServerSideErrorException
                    ? ((ServerSideErrorException) unauthorized).getServerError() : new DefaultServerError(context));

        case 429:
            String message = context.getString(R.string.too_many_requests_error);
            // getDate reads the HTTP-date form and returns null when the header is absent or is
            // not a date, which sends the code to the seconds form below.
            Date retryDate = response.headers().getDate("Retry-After");
            if (retryDate != null)
            {
                return new TooManyRequestsException(message, retryDate);
            }
            // Retry-After may also give the delay in seconds
            String retryHeader = response.header("Retry-After");
            Long retrySeconds;
            if (retryHeader != null)
            {
                retrySeconds = StringsKt.toLongOrNull(retryHeader);
            } else
            {
                retrySeconds = null;
            }
            // Example: "Retry-After: 120" with the clock at 1,000,000 ms gives a retry time of
            // 1,120,000 ms. A negative or non-numeric value gives an exception with no retry date.
            if (retrySeconds != null && retrySeconds.longValue() >= 0L)
            {
                Date retryAt = new Date(clock.currentTimeMillis() + retrySeconds.longValue() * 1000L);
                return new TooManyRequestsException(message, retryAt);
            } else
            {
                return new TooManyRequestsException(message, null);
            }

        // The outage is reported in both branches; a recognised server error in the body is
        // returned in place of the generic SERVICE_UNAVAILABLE.
        case 500:
            if (body != null)
            {
                NetworkException serverErrorException = fromBody(url, request.body(), body);
                if (serverErrorException != null)
                {
                    reporter.reportServiceUnavailable(url, code);
                    return serverErrorException;
                }
            }
            reporter.reportServiceUnavailable(url, code);
            return new ConnectionException("SERVICE_UNAVAILABLE");

        case 502:
        case 503:
            reporter.reportServiceUnavailable(url, code);
            return new ConnectionException("SERVICE_UNAVAILABLE");

        // A gateway timeout while the device reports a connection is treated as a server outage;
        // without a connection it becomes NoConnectionException instead.
        case 504:
            if (networkUtils.isConnected())
            {
                reporter.reportServiceUnavailable(url, code);
                return new ConnectionException("SERVICE_UNAVAILABLE");
            } else
            {
                reporter.reportNoConnection(request);
                return new NoConnectionException();
            }

        default:
            // The raw body, possibly null, is logged as the status message before any parsing is
            // tried.
            reporter.reportUnknownStatus(url, code, body);
            if (body != null)
            {
                NetworkException unknownStatusException = fromBody(url, request.body(), body);
                if (unknownStatusException != null)
                {
                    return unknownStatusException;
                }
            }
            return new HttpException("UNKNOWN_STATUS_CODE", code);
        }
    }

    @Override
    public NetworkException fromBody(HttpUrl url, RequestBody requestBody, String responseBody)
    {
        ServerError error = errorParser.parse(responseBody);
        if (error == null)
        {
            return null;
        }
        NetworkException exception;
        if (error instanceof BadServerResponseError)
        {
            reporter.reportBadResponse(error, url, requestBody);
        }
        if (error.getErrorType() == ServerError.ErrorType.V2ServerError)
        {
            // The reporter logs here only when the message contains its duplicate-story text, so
            // most V2 errors pass through silently.
            reporter.reportDuplicateStory(error, url);
        }
        switch (error.getCode())
        {
        case 1073:
            exception = new Error1073Exception(error);
            break;

        case 1131:
            exception = new Error1131Exception(error);
            break;

        case 1018:
            reporter.handleAuthError(error, url);
            exception = new ServerSideErrorException(error);
            break;

        default:
            exception = new ServerSideErrorException(error);
            break;
        }
        return exception;
    }

    /**
     * A read failure is logged and turned into null, the same as a missing body, so callers cannot
     * tell the two apart.
     */
    private String extractBody(Response response)
    {
        ResponseBody responseBody = response.body();
        if (responseBody != null)
        {
            String body;
            try
            {
                body = responseBody.string();
            }
            catch (IOException ioexception)
            {
                Logger.warn(DefaultErrorHandlerKt.getLogTag(), "extractBody", LogCategory.OTHER, "IOException when reading response");
                body = null;
            }
            return body;
        }
        return null;
    }
}
