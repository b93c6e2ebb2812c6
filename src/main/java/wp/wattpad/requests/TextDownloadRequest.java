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
    protected File file;

    static
    {
        TAG = "anecdote";
    }

    public TextDownloadRequest(int i, String s, File file1, NetworkRequestCallback resultcallback)
    {
        super(i, false, s, resultcallback);
        file = file1;
    }

    private void legacyDownloadText(String s)
    {
        // Callers must pass a non-null legacy url. A ConnectionException on this path ends in
        // failure, with no further fallback.
        if (s == null)
        {
            throw new IllegalArgumentException("legacyDownloadUrl cannot be null in legacyDownloadText()");
        }
        
        boolean flag1 = this instanceof MultiTextNetworkRequest;
        Request relation1 = buildRequest(s, flag1);
        BodyParser<Response> baseparser = createParser(file, flag1);
        try
        {
            Response responsedata = AppState.getAppComponent().getConnectionUtils().download(relation1, baseparser);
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
            Logger.error(TAG, LogCategory.NETWORK, (new StringBuilder()).append("ConnectionUtilsException for: ").append(s).toString());
            notifyFailure((new StringBuilder()).append("ConnectionUtilsException for: ").append(s).toString());
            return;
        }
        
    }

    private BodyParser<Response> createParser(File file1, boolean flag)
    {
        FileUtils fileutils = AppState.getAppComponent().fileUtils();
        // Story text downloads are parsed as zip, all others as text. This must match the
        // output value in buildRequest.
        if (flag)
        {
            return new ZipBodyParser(fileutils, file1);
        }
        else
        {
            return new TextBodyParser(fileutils, file1);
        }
    }
    
    private Request buildRequest(String s, boolean flag)
    {
        // "zip" goes with ZipBodyParser and "text_zip" with TextBodyParser. The flag must be the
        // same one given to createParser.
        HttpUrl httpUrl = HttpUrl.get(s).newBuilder().addQueryParameter("output", flag ? "zip" : "text_zip").build();
        return new Request.Builder().url(httpUrl).build();
    }

    protected abstract String getLegacyUrl();

    protected abstract String getTokenUrl();

    protected abstract String getUrl();

    protected abstract boolean shouldUseLegacy();

    /**
     * Implementations must make getUrl() return the new url afterwards, since the retry rebuilds
     * its request from getUrl().
     */
    protected abstract void setDownloadUrl(String s);

    /**
     * Order of attempts: legacy if requested, else the current url. A 403 triggers one token
     * refresh and retry. Any other connection error falls back to legacy, except NO_CONNECTION,
     * which fails at once.
     */
    @Override
    public void run()
    {
        if (shouldUseLegacy())
        {
            String s = getLegacyUrl();
            Logger.debug(TAG, LogCategory.NETWORK, (new StringBuilder()).append("Falling back to legacy download logic with url: ").append(s).toString());
            legacyDownloadText(s);
            return;
        }
        
        try
        {
            boolean flag = this instanceof MultiTextNetworkRequest;
            Request relation1 = buildRequest(getUrl(), flag);
            BodyParser<Response> bodyparser = createParser(file, flag);
            try
            {
                Logger.debug(TAG, LogCategory.NETWORK, (new StringBuilder()).append("Downloading text for ").append(getUrl()).append(" to location ").append(file.getAbsolutePath()).toString());
                Response responsedata = AppState.getAppComponent().getConnectionUtils().download(relation1, bodyparser);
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
                // Non-403 errors are rethrown to the outer catch, where they lead to the legacy
                // fallback.
                if (httpexception.getStatusCode() != 403)
                {
                    throw httpexception;
                }
                // A 403 means the download token expired; fetch a new one and retry once.
                Logger.warn(TAG, LogCategory.NETWORK, (new StringBuilder()).append("Server gave us 403, attempt to refresh token for ").append(getUrl()).toString());
                JSONObject jsonobject = (JSONObject)AppState.getAppComponent().getConnectionUtils().request(CachePolicy.NO_HTTP_CACHE, getTokenUrl(), null, HttpMethod.GET, ResponseType.JSON_OBJECT);
                // The token is fetched with NO_HTTP_CACHE.
                String s2 = JsonUtils.getStringOrDefault(jsonobject, "token", (String)null);
                if (TextUtils.isEmpty(s2))
                {
                    Logger.warn(TAG, LogCategory.NETWORK, "server didn't give us a token, falling back to legacy logic ");
                    // Thrown inside the outer try, so it reaches the outer catch only as a
                    // ConnectionException.
                    throw new TokenMissingException(new ResponseData(String.valueOf(jsonobject)));
                }
                // The token replaces the whole query string. Example: ".../text?a=1" with token
                // "t=9" becomes ".../text?t=9", and buildRequest then adds output again.
                String s1 = (new StringBuilder()).append(getUrl().split("\\?")[0]).append("?").append(s2).toString();
                Logger.info(TAG, LogCategory.NETWORK, "Server gave us 403, TOKEN REFRESH SUCCESSFUL");
                setDownloadUrl(s1);
                relation1 = buildRequest(getUrl(), flag);
                // The retry reuses the same parser and target file. Another 403 here escapes the
                // inner catch and ends in the legacy fallback.
                Response responsedata1 = AppState.getAppComponent().getConnectionUtils().download(relation1, bodyparser);
                if (responsedata1 != null)
                {
                    notifySuccess(DownloadResult.fromResponse(responsedata1));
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
            String s1;
            // With no connection the legacy url would fail too, so this reports failure straight
            // away.
            if ((connectionexception instanceof HttpException) && "NO_CONNECTION".equals(((HttpException)connectionexception).getErrorCode()))
            {
                Logger.error(TAG, LogCategory.NETWORK, (new StringBuilder()).append("No connection when downloading text for ").append(getUrl()).toString());
                notifyFailure("Connection Exception");
            }
            else {
                s1 = getLegacyUrl();
                Logger.info(TAG, LogCategory.NETWORK, (new StringBuilder()).append("Fell back on legacy text fetch logic at url: ").append(s1).toString(), connectionexception, true);
                legacyDownloadText(s1);
            }
            
        }

    }

}
