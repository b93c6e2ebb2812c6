/*
 * Reports page views to Google App Indexing as schema.org ViewAction start and end calls.
 * Subclasses turn a page url into the object uri and into the action id uri. An API client is
 * built and connected only when Play Services is available; without it, the public methods do
 * nothing. At most one view is open at a time: currentUri marks an open view, and startView ends
 * any open view before it starts the new one.
 */
package wp.wattpad.util.appindexing;

import android.net.Uri;
import android.util.Log;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;

import wp.wattpad.AppState;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

public abstract class AppIndexer
{
    private static final String logTag = "adventure";

    private GoogleApiClient apiClient;
    private Uri currentUri;
    private String pageUrl;
    private String pageName;

    protected AppIndexer()
    {
        if (AppState.getAppComponent().playServices().isAvailable())
        {
            GoogleApiClient.Builder apiClientBuilder = new GoogleApiClient.Builder(AppState.getContext());

            apiClient = apiClientBuilder
                    .addApi(AppIndex.API)
                    .build();
            if (apiClient != null)
            {
                apiClient.connect();
            }
        }
        else
        {
            apiClient = null;
        }

        currentUri = null;
    }

    public void startView(String url, String name)
    {
        // Empty strings are ignored, but a null url or name throws NullPointerException here.
        if (apiClient == null || url.isEmpty() || name.isEmpty())
        {
            return;
        }

        if (currentUri != null)
        {
            endView();
        }

        // The fields are set before buildAction because it reads them; if objectUri returns null,
        // no action is built and no view counts as open.
        currentUri = objectUri(url);
        pageUrl = url;
        pageName = name;

        Action viewAction = buildAction();
        if (viewAction != null)
        {
            try
            {
                // This starts the logging of this page.
                AppIndex.AppIndexApi.start(apiClient, viewAction);
            }
            catch (NoClassDefFoundError e)
            {
                Logger.warn(logTag, "startLog", LogCategory.OTHER, Log.getStackTraceString(e));
            }
        }
    }

    public void endView()
    {
        if (apiClient == null || currentUri == null)
        {
            return;
        }

        // The end action is rebuilt from the same fields, so it describes the page that was
        // started.
        Action viewAction = buildAction();
        if (viewAction != null)
        {
            try
            {
                // This ends the logging of this page.
                AppIndex.AppIndexApi.end(apiClient, viewAction);
            }
            catch (NoClassDefFoundError e)
            {
                Logger.warn(logTag, "endLog", LogCategory.OTHER, Log.getStackTraceString(e));
            }
        }

        // Cleared even when the end call failed, so a later startView does not try to end this
        // view again.
        currentUri = null;
    }

    public void disconnect()
    {
        // The open view is ended first because endView needs the client to still exist.
        endView();

        if (apiClient != null)
        {
            apiClient.disconnect();
        }
    }

    private Action buildAction()
    {
        if (currentUri == null || pageName == null || pageUrl == null)
        {
            return null;
        }

        Action action = null;
        // A null actionUrl result leaves the Thing id null.
        Uri url = actionUrl(pageUrl);

        try
        {
            // The schema.org ViewAction type marks this as a page view.
            Action.Builder actionBuilder = new Action.Builder("http://schema.org/ViewAction");
            action = actionBuilder
                    .setObject(new Thing.Builder()
                            .setName(pageName)
                            .setId(url == null ? null : url.toString())
                            .setUrl(currentUri)
                            .build()
                    )
                    .build();
        }
        catch (NoClassDefFoundError e)
        {
            Logger.warn(logTag, "buildAction", LogCategory.OTHER, Log.getStackTraceString(e));
        }

        return action;
    }


    // this method will return the url for the current page
    protected abstract Uri objectUri(String pageUrl);

    // This method will return the uri to hand back to the google app indexer
    protected abstract Uri actionUrl(String pageUrl);
}
