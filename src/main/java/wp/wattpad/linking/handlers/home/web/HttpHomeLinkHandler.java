package wp.wattpad.linking.handlers.home.web;

import android.content.Context;
import android.content.Intent;

import wp.wattpad.AppState;
import wp.wattpad.discover.home.ui.activities.BaseDiscoverActivity;
import wp.wattpad.library.activities.LibraryActivity;
import wp.wattpad.linking.handlers.base.WebLinkHandler;
import wp.wattpad.ui.activities.WelcomeActivity;
import wp.wattpad.util.NetworkUtils;

public final class HttpHomeLinkHandler extends WebLinkHandler
{
    public HttpHomeLinkHandler()
    {
        // Matches the bare domain, a trailing slash or /home, each with an optional query, e.g.
        // storyapp.example/home?x=1.
        super("(http(s)?://)?((www|mobile)\\.)?storyapp\\.example(/(home)?)?(\\?.*)?");
    }

    @Override
    protected Intent generateIntent(Context context, String appLinkUri)
    {
        // Login is checked first, so a logged-out user gets the welcome screen whatever the
        // connection state; the uri itself is never read.
        if (AppState.getAppComponent().loginState().isLoggedIn())
        {
            NetworkUtils networkUtils = NetworkUtils.getInstance();
            Intent intent;
            // Without a connection the library is shown instead of discover
            if (networkUtils.isConnected())
            {
                // Connectivity is read once, at the moment the link is handled, and the choice is
                // not revisited later.
                intent = BaseDiscoverActivity.newIntent(context);
            } else
            {
                intent = new Intent(context, LibraryActivity.class);
            }
            return intent;
        } else
        {
            return new Intent(context, WelcomeActivity.class);
        }
    }
}
