/*
 * Base for downloads of text into a file; subclasses supply the URLs and decide whether the legacy
 * path applies. run builds an OkHttp request with an "output" query parameter and downloads it
 * through ConnectionUtils. A body parser writes the body to file, and run reports a DownloadResult
 * or an error string. On a 403 it fetches a token, rewrites the download URL through
 * setDownloadUrl and tries once more. On other connection errors, except NO_CONNECTION, it falls
 * back to the legacy URL. Both the request format and the parser depend on whether this is a
 * MultiTextNetworkRequest.
 */
package wp.wattpad.requests;

import android.text.TextUtils;

import java.io.File;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import wp.wattpad.AppState;
import wp.wattpad.create.revision.model.DownloadResult;
import wp.wattpad.util.FileUtils;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.TextBodyParser;
import wp.wattpad.util.ZipBodyParser;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wattpad.util.network.connection.exceptions.HttpException;
import wp.wattpad.util.network.connectionutils.exceptions.TokenMissingException;
import wp.wattpad.util.network.connection.enums.CachePolicy;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.network.connection.parsers.BodyParser;
import wp.wattpad.util.network.connectionutils.responses.ResponseData;

public abstract class TextDownloadRequest extends NetworkRequest
{

    private static final String TAG;
    protected boolean fallbackUsed;
    /**
     * Destination of the download, also named in failure messages.
     */
    protected File file;

    static
    {
        TAG = "anecdote";
    }

    public TextDownloadRequest(int priority, String key, File targetFile, NetworkRequestCallback resultcallback)
    {
        super(priority, false, key, resultcallback);
        file = targetFile;
    }

    private void legacyDownloadText(String legacyDownloadUrl)
    {
        // run does not catch this, so a null from getLegacyUrl ends run without any notify call.
        if (legacyDownloadUrl == null)
        {
            throw new IllegalArgumentException("legacyDownloadUrl cannot be null in legacyDownloadText()");
        }
        
        // Same zip decision as in run, so the legacy response is parsed the same way.
        boolean useZip = this instanceof MultiTextNetworkRequest;
        Request request = buildRequest(legacyDownloadUrl, useZip);
        BodyParser<Response> baseparser = createParser(file, useZip);
        try
        {
            Response responsedata = AppState.getAppComponent().getConnectionUtils().download(request, baseparser);
            // A null response is reported as an IO failure that names the file's absolute path.
            if (responsedata != null)
            {
                notifySuccess(DownloadResult.fromResponse(responsedata));
                return;
            }
            Logger.error(TAG, LogCategory.NETWORK, (new StringBuilder()).append("IOException for file : ").append(file.toString()).toString());
            notifyFailure((new StringBuilder()).append("IOException for file: ").append(file.getAbsolutePath()).toString());
        }
        catch (ConnectionException connectionexception)
        {
            Logger.error(TAG, LogCategory.NETWORK, (new StringBuilder()).append("ConnectionUtilsException for: ").append(legacyDownloadUrl).toString());
            // Failures on the legacy path are final; nothing here retries or falls back further.
            notifyFailure((new StringBuilder()).append("ConnectionUtilsException for: ").append(legacyDownloadUrl).toString());
            return;
        }
        
    }

    private BodyParser<Response> createParser(File targetFile, boolean useZip)
    {
        FileUtils fileutils = AppState.getAppComponent().fileUtils();
        // Story text downloads are parsed as zip, all others as text. This must match the
        // output value in buildRequest.
        if (useZip)
        {
            return new ZipBodyParser(fileutils, targetFile);
        }
        else
        {
            return new TextBodyParser(fileutils, targetFile);
        }
    }
    
    private Request buildRequest(String downloadUrl, boolean useZip)
    {
        // HttpUrl.get throws IllegalArgumentException for a malformed URL, and no catch here
        // handles it. addQueryParameter appends, so a URL that already has an "output" parameter
        // ends up with two.
        HttpUrl httpUrl = HttpUrl.get(downloadUrl).newBuilder().addQueryParameter("output", useZip ? "zip" : "text_zip").build();
        return new Request.Builder().url(httpUrl).build();
    }

    protected abstract String getLegacyUrl();

    protected abstract String getTokenUrl();

    protected abstract String getUrl();

    protected abstract boolean shouldUseLegacy();

    /**
     * Must change what getUrl returns, because the token retry rebuilds its request from getUrl
     * right after calling this.
     */
    protected abstract void setDownloadUrl(String downloadUrl);

    @Override
    public void run()
    {
        // A legacy-only request skips the token logic entirely.
        if (shouldUseLegacy())
        {
            String legacyUrl = getLegacyUrl();
            Logger.debug(TAG, LogCategory.NETWORK, (new StringBuilder()).append("Falling back to legacy download logic with url: ").append(legacyUrl).toString());
            legacyDownloadText(legacyUrl);
            return;
        }
        
        try
        {
            boolean useZip = this instanceof MultiTextNetworkRequest;
            Request request = buildRequest(getUrl(), useZip);
            BodyParser<Response> bodyparser = createParser(file, useZip);
            try
            {
                Logger.debug(TAG, LogCategory.NETWORK, (new StringBuilder()).append("Downloading text for ").append(getUrl()).append(" to location ").append(file.getAbsolutePath()).toString());
                Response responsedata = AppState.getAppComponent().getConnectionUtils().download(request, bodyparser);
                if (responsedata != null)
                {
                    notifySuccess(DownloadResult.fromResponse(responsedata));
                } else
                {
                    Logger.error(TAG, LogCategory.NETWORK, (new StringBuilder()).append("IOException for file : ").append(file.toString()).toString());
                    notifyFailure((new StringBuilder()).append("IOException for file: ").append(file.getAbsolutePath()).toString());
                }
                return;
            }
            catch (HttpException httpexception)
            {
                // Any other status is rethrown to the outer handler, which then uses the legacy
                // URL.
                if (httpexception.getStatusCode() != 403)
                {
                    throw httpexception;
                }
                // A 403 means the download token expired; fetch a new one and retry once.
                Logger.warn(TAG, LogCategory.NETWORK, (new StringBuilder()).append("Server gave us 403, attempt to refresh token for ").append(getUrl()).toString());
                JSONObject jsonobject = (JSONObject)AppState.getAppComponent().getConnectionUtils().request(CachePolicy.NO_HTTP_CACHE, getTokenUrl(), null, HttpMethod.GET, ResponseType.JSON_OBJECT);
                String token = JsonUtils.getStringOrDefault(jsonobject, "token", (String)null);
                // An empty or missing token is not retried; the exception carries the token
                // response text.
                if (TextUtils.isEmpty(token))
                {
                    Logger.warn(TAG, LogCategory.NETWORK, "server didn't give us a token, falling back to legacy logic ");
                    throw new TokenMissingException(new ResponseData(String.valueOf(jsonobject)));
                }
                String tokenUrl = (new StringBuilder()).append(getUrl().split("\\?")[0]).append("?").append(token).toString();
                Logger.info(TAG, LogCategory.NETWORK, "Server gave us 403, TOKEN REFRESH SUCCESSFUL");
                setDownloadUrl(tokenUrl);
                request = buildRequest(getUrl(), useZip);
                // The same parser writes the retry to file. This call sits inside the catch block,
                // so a second 403 or any other error goes to the outer handler instead of asking
                // for another token.
                Response retryResponse = AppState.getAppComponent().getConnectionUtils().download(request, bodyparser);
                if (retryResponse != null)
                {
                    notifySuccess(DownloadResult.fromResponse(retryResponse));
                }
                else {
                    Logger.error(TAG, LogCategory.NETWORK, (new StringBuilder()).append("IOException for file : ").append(file.toString()).toString());
                    notifyFailure((new StringBuilder()).append("IOException for file: ").append(file.getAbsolutePath()).toString());
                }
                return;
            }
            
        }
        catch (ConnectionException connectionexception)
        {
            String legacyUrl;
            // With no connection the legacy URL would not be reachable either, so the request
            // fails at once with a fixed message.
            if ((connectionexception instanceof HttpException) && "NO_CONNECTION".equals(((HttpException)connectionexception).getErrorCode()))
            {
                Logger.error(TAG, LogCategory.NETWORK, (new StringBuilder()).append("No connection when downloading text for ").append(getUrl()).toString());
                notifyFailure("Connection Exception");
            }
            else {
                // Covers non-403 HTTP errors, errors during the token request or the retry, and
                // any other ConnectionException from the main download.
                legacyUrl = getLegacyUrl();
                Logger.info(TAG, LogCategory.NETWORK, (new StringBuilder()).append("Fell back on legacy text fetch logic at url: ").append(legacyUrl).toString(), connectionexception, true);
                legacyDownloadText(legacyUrl);
            }
            
        }

    }

}
