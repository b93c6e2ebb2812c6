package wp.wattpad.linking.handlers.browse.web;

import android.content.Context;
import android.content.Intent;

import wp.wattpad.discover.browse.activities.BrowseCategoryTagActivity;
import wp.wattpad.discover.browse.models.TopicListItem;
import wp.wattpad.linking.handlers.base.WebLinkHandler;
import wp.wattpad.linking.util.HttpUriUtils;

public final class TagLinkHandler extends WebLinkHandler
{
    public TagLinkHandler()
    {
        // The greedy .+ already takes any query, so the only requirement after /tags/ is that
        // something follows it.
        super("(http(s)?://)?((www|mobile)\\.)?storyapp\\.example/tags/.+(\\?.*)?");
    }

    @Override
    protected Intent generateIntent(Context context, String appLinkUri)
        throws Throwable
    {
        String tag = HttpUriUtils.getPathSegments(appLinkUri).get(1);
        // A null or empty tag throws IllegalArgumentException, which createLaunchIntent wraps
        // again as IllegalStateException.
        if (tag != null && tag.length() != 0)
        {
            return BrowseCategoryTagActivity.newIntent(context, new TopicListItem(tag, TopicListItem.Type.TAG));
        } else
        {
            throw new IllegalArgumentException((new StringBuilder()).append("Passed an unexpected uri: ").append(appLinkUri).toString());
        }
    }
}
