/*
 * Turns a web link to a comment on a whole story part into a reader Intent for that part, with the
 * comment id attached as an extra. The comment id's segment position depends on whether a
 * "/page/N" pair sits between the part id and "/comment". An empty story, part or comment id leads
 * to an IllegalArgumentException.
 */
package wp.wattpad.linking.deeplinks.story.web;

import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import wp.wattpad.linking.handlers.base.WebLinkHandler;
import wp.wattpad.linking.util.HttpUriUtils;
import wp.wattpad.reader.ReaderActivity;

public final class PartCommentLinker extends WebLinkHandler {
    public PartCommentLinker() {
        // Matches links such as storyapp.example/story/123/part/456/comment/c9 or
        // .../part/456/page/3/comment/c9; the comment id is one or more word characters.
        super("(http(s)?://)?((www|mobile)\\.)?storyapp\\.example/story/[0-9]+(-[^/]+)?/part/[0-9]+(/page/[0-9]+)?/comment/\\w+(\\?.*)?");
    }

    @Override
    protected Intent generateIntent(Context context, String appLinkUri) throws Throwable {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(appLinkUri, "appLinkUri");
        List segments = HttpUriUtils.getPathSegments(appLinkUri);
        // An optional "/page/N" part shifts the following segments by two
        Object hasPage = Intrinsics.areEqual(segments.get(4), (Object) "page") ? 1 : null;
        String storyId = (String) segments.get(1);
        String partId = (String) segments.get(3);
        String commentId = (String) segments.get(hasPage != null ? 7 : 5);
        CharSequence charSequence = storyId;
        // Cleared only when the story, part and comment ids are all non-null and non-empty.
        boolean invalid = true;
        if (!(charSequence == null || charSequence.length() == 0)) {
            charSequence = partId;
            if (!(charSequence == null || charSequence.length() == 0)) {
                charSequence = commentId;
                if (!(charSequence == null || charSequence.length() == 0)) {
                    invalid = false;
                }
            }
        }
        if (!invalid) {
            // The paragraph is null, so only the part is targeted. The comment id uses the same
            // "reader_comment_id" key as the paragraph-comment handler.
            Intent intent = ReaderActivity.newIntent(context, storyId, partId, null, false).putExtra("reader_comment_id", commentId);
            Intrinsics.checkExpressionValueIsNotNull((Object) intent, "ReaderActivity.getReader… partId, null, commentId)");
            return intent;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Passed an unexpected uri: ");
        stringBuilder.append(appLinkUri);
        throw ((Throwable) new IllegalArgumentException(stringBuilder.toString()));
    }
}
