/*
 * Maps web story links to the story info screen, passing the path segment at index 1 to the story
 * intent builder as the story id.
 */
package wp.wattpad.linking.handlers.content.web;

import android.content.Context;
import android.content.Intent;

import wp.wattpad.discover.storyinfo.activities.StoryInfoIntentBuilder;
import wp.wattpad.linking.handlers.base.WebLinkHandler;
import wp.wattpad.linking.util.HttpUriUtils;

public final class StoryLinkHandler extends WebLinkHandler
{
    public StoryLinkHandler()
    {
        // Needs digits after /stories/, then an optional hyphenated slug without slashes and an
        // optional query, e.g. storyapp.example/stories/123-my-title?ref=x.
        super("(http(s)?://)?((www|mobile)\\.)?storyapp\\.example/stories/[0-9]+(-[^/]+)?(\\?.*)?");
    }

    @Override
    protected Intent generateIntent(Context context, String appLinkUri)
        throws Throwable
    {
        String storyId = HttpUriUtils.getPathSegments(appLinkUri).get(1);
        // A blank id throws, and createLaunchIntent wraps that as IllegalStateException.
        if (storyId != null && storyId.length() != 0)
        {
            return StoryInfoIntentBuilder.forStory(context, storyId).build();
        } else
        {
            throw new IllegalArgumentException((new StringBuilder()).append("Passed an unexpected uri: ").append(appLinkUri).toString());
        }
    }
}
