/*
 * Turns a web link to one paragraph of a story part into an Intent that opens the reader at that
 * paragraph. It takes the IDs from the path, gets the story ID from the server through
 * PartLinkHelper, then builds the reader Intent, but adds no comment extra.
 */
package wp.wattpad.linking.handlers.part.web;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import wp.wattpad.linking.handlers.base.WebLinkHandler;
import wp.wattpad.linking.util.HttpUriUtils;
import wp.wattpad.reader.ReaderActivity;

public final class ParagraphLinkHandler extends WebLinkHandler {
    /**
     * Default constructor.
     */
    public ParagraphLinkHandler() {
        super("(http(s)?://)?((www|mobile)\\.)?storyapp\\.example/[0-9]+(-[^/]+)?(/page/[0-9]+)?/paragraph/[a-zA-Z0-9]+(\\?.*)?");
    }

    @Override
    protected Intent generateIntent(Context context, String appLinkUri) throws Throwable {
        List<String> uriMatches = HttpUriUtils.getPathSegments(appLinkUri);
        boolean isSecondMatchFragment = "page".equals(uriMatches.get(1));
        final String partId = uriMatches.get(0);
        // A "page" segment at index 1 moves the paragraph ID from index 2 to index 4.
        final String paragraphId = uriMatches.get(isSecondMatchFragment ? 4 : 2);
        if (partId == null || partId.length() == 0 || paragraphId == null || paragraphId.length() == 0) {
            throw new IllegalArgumentException("Passed an unexpected uri: " + appLinkUri);
        }

        final String storyId = PartLinkHelper.getStoryIdForPart(partId);
        if (storyId == null || storyId.length() == 0) {
            throw new IllegalStateException("Failed to fetch Story ID for Part " + partId);
        }

        Intent intent = ReaderActivity.newIntent(context, storyId, partId, paragraphId, false);
        return intent;
    }
}
