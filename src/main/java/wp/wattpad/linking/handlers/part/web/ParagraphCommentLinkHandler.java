/*
 * Turns a web link to a comment on one paragraph of a story part into an Intent that opens the
 * reader at that paragraph and carries the comment ID. generateIntent pulls three IDs from the
 * path, fetches the story ID from the server through PartLinkHelper, and throws if any of them is
 * missing or empty.
 */
package wp.wattpad.linking.handlers.part.web;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import wp.wattpad.linking.handlers.base.WebLinkHandler;
import wp.wattpad.linking.util.HttpUriUtils;
import wp.wattpad.reader.ReaderActivity;

public final class ParagraphCommentLinkHandler extends WebLinkHandler {
    /**
     * Default constructor.
     */
    public ParagraphCommentLinkHandler() {
        super("(http(s)?://)?((www|mobile)\\.)?storyapp\\.example/[0-9]+(-[^/]+)?(/page/[0-9]+)?/paragraph/[a-zA-Z0-9]+/comment/\\w+(\\?.*)?");
    }

    @Override
    protected Intent generateIntent(Context context, String appLinkUri) throws Throwable {
        List<String> uriMatches = HttpUriUtils.getPathSegments(appLinkUri);
        // When index 1 is "page", the page number pair pushes the paragraph ID from index 2 to 4
        // and the comment ID from index 4 to 6.
        boolean isSecondMatchFragment = "page".equals(uriMatches.get(1));
        final String partId = uriMatches.get(0);
        final String paragraphId = uriMatches.get(isSecondMatchFragment ? 4 : 2);
        final String commentId = uriMatches.get(isSecondMatchFragment ? 6 : 4);
        if (partId == null || partId.length() == 0 || paragraphId == null || paragraphId.length() == 0
                || commentId == null || commentId.length() == 0) {
            throw new IllegalArgumentException("Passed an unexpected uri: " + appLinkUri);
        }

        final String storyId = PartLinkHelper.getStoryIdForPart(partId);
        if (storyId == null || storyId.length() == 0) {
            throw new IllegalStateException("Failed to fetch Story ID for Part " + partId);
        }

        Intent intent = ReaderActivity.newIntent(context, storyId, partId, paragraphId, false).putExtra("reader_comment_id", commentId);
        return intent;
    }
}
