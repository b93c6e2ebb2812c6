package wp.wattpad.linking.handlers.home.protocol;

import android.content.Context;
import android.content.Intent;

import wp.wattpad.AppState;
import wp.wattpad.discover.home.ui.activities.BaseDiscoverActivity;
import wp.wattpad.library.activities.LibraryActivity;
import wp.wattpad.linking.handlers.base.WattpadLinkHandler;
import wp.wattpad.ui.activities.WelcomeActivity;
import wp.wattpad.util.NetworkUtils;

public final class WattpadHomeLinkHandler extends WattpadLinkHandler
{
    public WattpadHomeLinkHandler()
    {
        super("storyapp://home(\\?.*)?");
    }

    @Override
    protected Intent generateIntent(Context context, String appLinkUri)
    {
        // The uri is never read, so query parameters have no effect, and this method throws
        // nothing of its own.
        if (AppState.getAppComponent().loginState().isLoggedIn())
        {
            NetworkUtils networkUtils = NetworkUtils.getInstance();
            Intent intent;
            // Without a connection the library is shown instead of discover
            if (networkUtils.isConnected())
            {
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
