/*
 * Maps web profile links to the profile screen of the user named by the path segment at index 1.
 */
package wp.wattpad.linking.handlers.content.web;

import android.content.Context;
import android.content.Intent;

import wp.wattpad.linking.handlers.base.WebLinkHandler;
import wp.wattpad.linking.util.HttpUriUtils;
import wp.wattpad.profile.ProfileActivity;

public final class UserLinkHandler extends WebLinkHandler
{
    public UserLinkHandler()
    {
        // Unlike the other web handlers, this one has no query group; .+ accepts any non-empty
        // rest, including slashes and queries.
        super("(http(s)?://)?((www|mobile)\\.)?storyapp\\.example/users/.+");
    }

    @Override
    protected Intent generateIntent(Context context, String appLinkUri)
        throws Throwable
    {
        String username = HttpUriUtils.getPathSegments(appLinkUri).get(1);
        // A null or empty name throws IllegalArgumentException rather than building a profile
        // Intent.
        if (username != null && username.length() != 0)
        {
            return ProfileActivity.newIntent(context, username);
        } else
        {
            throw new IllegalArgumentException((new StringBuilder()).append("Passed an unexpected uri: ").append(appLinkUri).toString());
        }
    }
}
