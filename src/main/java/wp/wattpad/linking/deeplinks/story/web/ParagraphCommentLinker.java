/*
 * Turns a web link to a comment on one paragraph of a story part into a reader Intent that carries
 * the comment id as an extra. The path is split into segments, and the positions of the paragraph
 * and comment ids depend on whether a "/page/N" pair is present. Every id must be non-null and
 * non-empty before ReaderActivity.newIntent is called; otherwise an IllegalArgumentException
 * naming the link is thrown.
 */
package wp.wattpad.linking.deeplinks.story.web;

import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import wp.wattpad.linking.handlers.base.WebLinkHandler;
import wp.wattpad.linking.util.HttpUriUtils;
import wp.wattpad.reader.ReaderActivity;

public final class ParagraphCommentLinker extends WebLinkHandler {
    public ParagraphCommentLinker() {
        super("(http(s)?://)?((www|mobile)\\.)?storyapp\\.example/story/[0-9]+(-[^/]+)?/part/[0-9]+(/page/[0-9]+)?/paragraph/[a-zA-Z0-9]+/comment/\\w+(\\?.*)?");
    }

    @Override
    protected Intent generateIntent(Context context, String appLinkUri) throws Throwable {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(appLinkUri, "appLinkUri");
        List segments = HttpUriUtils.getPathSegments(appLinkUri);
        // An optional "/page/N" part shifts the following segments by two
        Object hasPage = Intrinsics.areEqual(segments.get(4), (Object) "page") ? 1 : null;
        // Segment 1 is taken whole, so for "123-title" the slug stays in the id that is passed on.
        String storyId = (String) segments.get(1);
        String partId = (String) segments.get(3);
        String paragraphId = (String) segments.get(hasPage != null ? 7 : 5);
        String commentId = (String) segments.get(hasPage != null ? 9 : 7);
        CharSequence charSequence = storyId;
        // Starts as invalid and is cleared only when all four ids are non-null and non-empty.
        boolean invalid = true;
        if (!(charSequence == null || charSequence.length() == 0)) {
            charSequence = partId;
            if (!(charSequence == null || charSequence.length() == 0)) {
                charSequence = paragraphId;
                if (!(charSequence == null || charSequence.length() == 0)) {
                    charSequence = commentId;
                    if (!(charSequence == null || charSequence.length() == 0)) {
                        invalid = false;
                    }
                }
            }
        }
        if (!invalid) {
            // The reader opens at the paragraph, and the comment id is added under the
            // "reader_comment_id" extra key.
            Intent intent = ReaderActivity.newIntent(context, storyId, partId, paragraphId, false).putExtra("reader_comment_id", commentId);
            Intrinsics.checkExpressionValueIsNotNull((Object) intent, "ReaderActivity.getReader…phId, commentId\n        )");
            return intent;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Passed an unexpected uri: ");
        stringBuilder.append(appLinkUri);
        throw ((Throwable) new IllegalArgumentException(stringBuilder.toString()));
    }
}
