/*
 * Central logging and crash-report hook for network failures. I/O and SSL failures first attach
 * request context (URL, connection type, device model, OS level and locale) as Crashlytics keys,
 * HTTP status problems are logged at notice or severe level, and bad responses also log submitted
 * form fields with the password masked. An auth error goes to the login session when the failing
 * request carried the current token. The only saved state is a lifetime preference flag that
 * limits SSL reports.
 */
package wp.wattpad.util.network.connection.exceptions;

import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import com.crashlytics.android.Crashlytics;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

import wp.wattpad.util.LocaleManager;
import wp.wattpad.util.LoginUtils;
import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.PreferenceStore;
import wp.wattpad.util.ToastUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.error.ServerError;
import wp.wpbeta.R;

public class ExceptionReporter
{

    private static final String LOG_TAG = "comedy";
    private final NetworkUtils networkUtils;
    private final LocaleManager localeProvider;
    private final LoginUtils userSession;
    private final PreferenceStore preferences;

    public ExceptionReporter(NetworkUtils networkUtils, LocaleManager localeManager, LoginUtils loginUtils, PreferenceStore preferenceStore)
    {
        this.networkUtils = networkUtils;
        localeProvider = localeManager;
        userSession = loginUtils;
        preferences = preferenceStore;
    }

    public void reportSslException(SSLException exception, HttpUrl url)
    {
        // Request details are attached every time, even when the SSL report itself is skipped by
        // the flag below.
        logRequestDetails(url);
        // The SSL failure is only sent once per installation
        if (preferences.getBoolean(PreferenceStore.Scope.LIFETIME, "pref_ssl_error_sent", false))
        {
            return;
        } else
        {
            Crashlytics.setString("SSL_failure_URL", url.toString());
            Logger.error(LOG_TAG, "reportSSLException", LogCategory.NETWORK, "SSLException:", exception, true);
            preferences.putBoolean(PreferenceStore.Scope.LIFETIME, "pref_ssl_error_sent", true);
            return;
        }
    }

    public void reportIoException(IOException exception, HttpUrl url)
    {
        logRequestDetails(url);
        // DNS failures get a "DnsLookupFail" prefix so they can be told apart from other I/O
        // errors in the log.
        if (exception instanceof UnknownHostException)
        {
            Logger.error(LOG_TAG, "reportIOException", LogCategory.NETWORK, (new StringBuilder("DnsLookupFail ")).append(exception.getLocalizedMessage()).toString(), exception, true);
            return;
        } else
        {
            Logger.error(LOG_TAG, "reportIOException", LogCategory.NETWORK, exception.toString(), exception, true);
            return;
        }
    }

    public void reportSecurityException(SecurityException exception)
    {
        // Besides logging the full stack trace, a toast tells the user about the failure.
        Logger.warn(LOG_TAG, "reportSecurityException", LogCategory.NETWORK, (new StringBuilder("Failed due to SECURITY EXCEPTION: ")).append(Log.getStackTraceString(exception)).toString());
        ToastUtils.showToast(R.string.security_exception_error);
    }

    private void logRequestDetails(HttpUrl url)
    {
        // These keys are overwritten on each call, so a crash report carries the details of the
        // most recent reported request.
        Crashlytics.setString("Request url", url.toString());
        Crashlytics.setString("Request connection type", networkUtils.getConnectionType());
        Crashlytics.setString("Request Device and Model ", Build.MODEL);
        Crashlytics.setString("Request OS Version", String.valueOf(Build.VERSION.SDK_INT));
        Crashlytics.setString("Request Language/Locale", localeProvider.getCurrentLocale().toString());
    }

    public void reportNoConnection(Request request)
    {
        Logger.warn(LOG_TAG, "reportNoConnectionError", LogCategory.NETWORK, (new StringBuilder()).append(request).append(" : Failed with NO_CONNECTION").toString());
    }

    public void reportServiceUnavailable(HttpUrl url, int code)
    {
        String urlText = url.toString();
        String host;
        StringBuilder stringbuilder = (new StringBuilder("GatewayError:")).append("");
        // Hosts are checked in this order by substring, so any URL containing the first name, for
        // example a host such as "beta.storyapp.example", is tagged with it; a URL matching none
        // gets a bare "GatewayError:".
        if (urlText.contains("a.storyapp.example"))
        {
            host = "a.storyapp.example";
        } else
        if (urlText.contains("track.storyapp.example"))
        {
            host = "track.storyapp.example";
        } else
        if (urlText.contains("www.storyapp.example"))
        {
            host = "www.storyapp.example";
        } else
        {
            host = "";
        }
        stringbuilder.append(host);
        Logger.severe(LOG_TAG, LogCategory.NETWORK, String.format("[%s.%s] occurred on request %s. ResponseCode = %s %s", new Object[] {
            "ConnectionException", "SERVICE_UNAVAILABLE", url, Integer.valueOf(code), stringbuilder
        }), true);
    }

    public void reportServerError(HttpUrl url, int code)
    {
        Logger.notice(LOG_TAG, LogCategory.NETWORK, String.format("[%s] occurred on request %s. ResponseCode = %s", new Object[] {
            "ServerSideErrorException", url, Integer.valueOf(code)
        }));
    }

    public void reportNotFound(HttpUrl url, int code)
    {
        Logger.notice(LOG_TAG, LogCategory.NETWORK, String.format("[%s.%s] occurred on request %s. ResponseCode = %s", new Object[] {
            "ConnectionException", "RESOURCE_NOT_FOUND", url, Integer.valueOf(code)
        }));
    }

    public void reportUnknownStatus(HttpUrl url, int code, String statusMessage)
    {
        // The status message is the raw response body passed by the error handler and prints as
        // "null" when the body was absent.
        Logger.notice(LOG_TAG, LogCategory.NETWORK, String.format("[%s.%s] occurred on request %s. ResponseCode = %s statusMessage [%s]", new Object[] {
            "ConnectionException", "UNKNOWN_STATUS_CODE", url, Integer.valueOf(code), statusMessage
        }));
    }

    /**
     * Only FormBody requests have their fields dumped; other body types log just the severe line
     * below. Example: username=x and password=y log "(username,x),(password,<PASSWORD>)". Masking
     * matches the exact field name "password" only.
     */
    public void reportBadResponse(ServerError error, HttpUrl url, RequestBody requestBody)
    {
        // Log the submitted form fields, masking the password
        if (requestBody instanceof FormBody)
        {
            FormBody formBody = (FormBody)requestBody;
            StringBuilder stringbuilder = new StringBuilder();
            String separator = "";
            int i = 0;
            while (i < formBody.size())
            {
                String name = formBody.name(i);
                String value;
                if ("password".equals(name))
                {
                    value = "<PASSWORD>";
                } else
                {
                    value = formBody.value(i);
                }
                stringbuilder.append(separator);
                stringbuilder.append("(");
                stringbuilder.append(name);
                stringbuilder.append(",");
                stringbuilder.append(value);
                stringbuilder.append(")");
                separator = ",";
                i++;
            }
            Logger.log(stringbuilder.toString());
        }
        Logger.severe(LOG_TAG, LogCategory.NETWORK, String.format("BadServerResponse: [%s] occurred on request %s, %s", new Object[] {
            error.getErrorType(), url, error.describe()
        }), true);
    }

    public void reportDuplicateStory(ServerError error, HttpUrl url)
    {
        // Only errors whose message contains this text are logged; others are ignored.
        if (error.getMessage().contains("Story has already been created"))
        {
            Logger.severe(LOG_TAG, LogCategory.NETWORK, String.format("DuplicateStoryCreate: [%s] occurred on request %s, %s", new Object[] {
                error.getErrorType(), url, error.describe()
            }), true);
        }
    }

    public void handleAuthError(ServerError error, HttpUrl url)
    {
        // A null or empty stored token leaves the session untouched, and a URL with no "wp_token"
        // parameter never matches.
        String token = userSession.getAuthToken();
        if (token != null)
        {
            // Only act when the failed request carried the current token
            String requestToken = url.queryParameter("wp_token");
            if (!token.isEmpty() && token.equals(requestToken))
            {
                userSession.handleInvalidToken(error.getMessage());
            }
        }
    }

}
