/*
 * Maps web my-works links such as storyapp.example/myworks/123-my-title to the settings screen of
 * that story. The story is looked up through the story fetcher using the path segment at index 1.
 */
package wp.wattpad.linking.handlers.myworks.web;

import android.content.Context;
import android.content.Intent;

import wp.wattpad.AppState;
import wp.wattpad.create.ui.activities.CreateStorySettingsActivity;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.linking.handlers.base.WebLinkHandler;
import wp.wattpad.linking.util.HttpUriUtils;
import wp.wattpad.models.WattpadUser;
import wp.wattpad.util.account.AccountManager;

public final class MyWorksLinkHandler extends WebLinkHandler
{
    public MyWorksLinkHandler()
    {
        // The id must be digits, optionally followed by a slug without slashes and then a query;
        // deeper paths such as /myworks/123/write do not match.
        super("(http(s)?://)?((www|mobile)\\.)?storyapp\\.example/myworks/[0-9]+(-[^/]+)?(\\?.*)?");
    }

    @Override
    protected Intent generateIntent(Context context, String appLinkUri)
        throws Throwable
    {
        String storyId = HttpUriUtils.getPathSegments(appLinkUri).get(1);
        boolean flag;
        // flag marks a null or empty id; such an id skips the lookup and throws
        // IllegalArgumentException, which createLaunchIntent wraps again.
        if (storyId == null || storyId.length() == 0)
        {
            flag = true;
        } else
        {
            flag = false;
        }
        if (!flag)
        {
            // Only stories on the device, or brought there by a sync of the works, can be opened. A
            // null result throws IllegalStateException naming the id and the logged-in username, or
            // null when logged out.
            MyStory mystory = AppState.getAppComponent().myStoryFetcher().fetchStory(storyId);
            if (mystory != null)
            {
                return CreateStorySettingsActivity.newIntent(context, mystory, null, false);
            }
            WattpadUser user = AccountManager.getLoggedInUser();
            String username;
            if (user != null)
            {
                username = user.getUsername();
            } else
            {
                username = null;
            }
            throw new IllegalStateException((new StringBuilder()).append("Failed to find story with ID ").append(storyId).append(" belonging to user ( ").append(username).append(" ).").toString());
        } else
        {
            throw new IllegalArgumentException((new StringBuilder()).append("Passed an unexpected uri: ").append(appLinkUri).toString());
        }
    }
}
