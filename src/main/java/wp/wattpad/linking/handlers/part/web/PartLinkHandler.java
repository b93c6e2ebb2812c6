/*
 * Turns a web link to a story part, optionally with a page number, into an Intent that opens the
 * reader at that part; the page number is matched but never read.
 */
package wp.wattpad.linking.handlers.part.web;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import wp.wattpad.linking.handlers.base.WebLinkHandler;
import wp.wattpad.linking.util.HttpUriUtils;
import wp.wattpad.reader.ReaderActivity;

/**
 * Handler for Part URIs.
 */
public final class PartLinkHandler extends WebLinkHandler {
    /**
     * Default constructor.
     */
    public PartLinkHandler() {
        // The optional "#" lets a page link that ends in an empty fragment still match.
        super("(http(s)?://)?((www|mobile)\\.)?storyapp\\.example/[0-9]+(-[^/]+)?(/page/[0-9]+(#)?)?(\\?.*)?");
    }

    @Override
    protected Intent generateIntent(Context context, String appLinkUri) throws Throwable {
        List<String> uriMatches = HttpUriUtils.getPathSegments(appLinkUri);
        // Only index 0 is read, so a page segment after the part ID does not change the result.
        final String partId = uriMatches.get(0);
        if (partId == null || partId.length() == 0) {
            throw new IllegalArgumentException("Passed an unexpected uri: " + appLinkUri);
        }

        final String storyId = PartLinkHelper.getStoryIdForPart(partId);
        if (storyId == null || storyId.length() == 0) {
            throw new IllegalStateException("Failed to fetch Story ID for Part " + partId);
        }

        Intent intent = ReaderActivity.newIntent(context, storyId, partId, null, false);
        return intent;
    }
}
