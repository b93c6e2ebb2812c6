/*
 * Turns a web link to a comment on a story part into an Intent that opens the reader at that part
 * with the comment ID attached. generateIntent reads the part and comment IDs from the path,
 * fetches the owning story ID from the server through PartLinkHelper, and builds the reader
 * Intent.
 */
package wp.wattpad.linking.handlers.part.web;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import wp.wattpad.linking.handlers.base.WebLinkHandler;
import wp.wattpad.linking.util.HttpUriUtils;
import wp.wattpad.reader.ReaderActivity;

public final class CommentLinkHandler extends WebLinkHandler {
    /**
     * Default constructor.
     */
    public CommentLinkHandler() {
        super("(http(s)?://)?((www|mobile)\\.)?storyapp\\.example/[0-9]+(-[^/]+)?(/page/[0-9]+)?/comment/\\w+(\\?.*)?");
    }

    @Override
    protected Intent generateIntent(Context context, String appLinkUri) throws Throwable {
        List<String> uriMatches = HttpUriUtils.getPathSegments(appLinkUri);
        // An optional page segment pair shifts the comment ID: with "page" at index 1 it sits at
        // index 4, otherwise at index 2.
        boolean isSecondMatchFragment = "page".equals(uriMatches.get(1));
        final String partId = uriMatches.get(0);
        final String commentId = uriMatches.get(isSecondMatchFragment ? 4 : 2);
        if (partId == null || partId.length() == 0 || commentId == null || commentId.length() == 0) {
            throw new IllegalArgumentException("Passed an unexpected uri: " + appLinkUri);
        }

        final String storyId = PartLinkHelper.getStoryIdForPart(partId);
        if (storyId == null || storyId.length() == 0) {
            throw new IllegalStateException("Failed to fetch Story ID for Part " + partId);
        }

        Intent intent = ReaderActivity.newIntent(context, storyId, partId, null, false).putExtra("reader_comment_id", commentId);
        return intent;
    }
}
