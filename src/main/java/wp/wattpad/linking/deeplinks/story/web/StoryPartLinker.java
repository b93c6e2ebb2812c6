/*
 * Turns a web link to a story part, with an optional page number, into an Intent that opens the
 * reader at that part. Only the story and part ids are read; the page number and any trailing "#"
 * are matched by the pattern but never used.
 */
package wp.wattpad.linking.deeplinks.story.web;

import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import wp.wattpad.linking.handlers.base.WebLinkHandler;
import wp.wattpad.linking.util.HttpUriUtils;
import wp.wattpad.reader.ReaderActivity;

public final class StoryPartLinker extends WebLinkHandler {
    public StoryPartLinker() {
        // Matches links such as storyapp.example/story/123/part/456/page/2#; the "(#)?" group lets
        // a hash follow the page number.
        super("(http(s)?://)?((www|mobile)\\.)?storyapp\\.example/story/[0-9]+(-[^/]+)?/part/[0-9]+(/page/[0-9]+(#)?)?(\\?.*)?");
    }

    @Override
    protected Intent generateIntent(Context context, String appLinkUri) throws Throwable {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(appLinkUri, "appLinkUri");
        List segments = HttpUriUtils.getPathSegments(appLinkUri);
        // Fixed positions work here because any page pair comes after the part id: story(0),
        // 123(1), part(2), 456(3).
        String storyId = (String) segments.get(1);
        String partId = (String) segments.get(3);
        CharSequence charSequence = storyId;
        // Cleared only when both the story and part ids are non-null and non-empty.
        boolean invalid = true;
        if (!(charSequence == null || charSequence.length() == 0)) {
            charSequence = partId;
            if (!(charSequence == null || charSequence.length() == 0)) {
                invalid = false;
            }
        }
        if (!invalid) {
            // Passing a null paragraph means the reader is given only the story and part.
            Intent intent = ReaderActivity.newIntent(context, storyId, partId, null, false);
            Intrinsics.checkExpressionValueIsNotNull((Object) intent, "ReaderActivity.getReader…context, storyId, partId)");
            return intent;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Passed an unexpected uri: ");
        stringBuilder.append(appLinkUri);
        throw ((Throwable) new IllegalArgumentException(stringBuilder.toString()));
    }
}
