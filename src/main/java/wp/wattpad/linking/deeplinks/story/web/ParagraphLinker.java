/*
 * Turns a web link to a single paragraph of a story part into an Intent that opens the reader at
 * that paragraph. Path segments give the story, part and paragraph ids. The paragraph id's
 * position shifts by two when a "/page/N" pair is present. If any id is empty, an
 * IllegalArgumentException is thrown.
 */
package wp.wattpad.linking.deeplinks.story.web;

import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import wp.wattpad.linking.handlers.base.WebLinkHandler;
import wp.wattpad.linking.util.HttpUriUtils;
import wp.wattpad.reader.ReaderActivity;

public final class ParagraphLinker extends WebLinkHandler {
    public ParagraphLinker() {
        // Same shape as the paragraph-comment pattern but ends at the paragraph id, for example
        // storyapp.example/story/123/part/456/paragraph/p1?ref=x.
        super("(http(s)?://)?((www|mobile)\\.)?storyapp\\.example/story/[0-9]+(-[^/]+)?/part/[0-9]+(/page/[0-9]+)?/paragraph/[a-zA-Z0-9]+(\\?.*)?");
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
        String paragraphId = (String) segments.get(hasPage != null ? 7 : 5);
        CharSequence charSequence = storyId;
        // Cleared only when the story, part and paragraph ids are all non-null and non-empty.
        boolean invalid = true;
        if (!(charSequence == null || charSequence.length() == 0)) {
            charSequence = partId;
            if (!(charSequence == null || charSequence.length() == 0)) {
                charSequence = paragraphId;
                if (!(charSequence == null || charSequence.length() == 0)) {
                    invalid = false;
                }
            }
        }
        if (!invalid) {
            // Unlike the comment handlers, no comment extra is added here.
            Intent intent = ReaderActivity.newIntent(context, storyId, partId, paragraphId, false);
            Intrinsics.checkExpressionValueIsNotNull((Object) intent, "ReaderActivity.getReader…yId, partId, paragraphId)");
            return intent;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Passed an unexpected uri: ");
        stringBuilder.append(appLinkUri);
        throw ((Throwable) new IllegalArgumentException(stringBuilder.toString()));
    }
}
