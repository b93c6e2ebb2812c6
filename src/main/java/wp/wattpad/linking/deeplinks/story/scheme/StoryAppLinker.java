/*
 * Turns a custom-scheme story link into an Intent: a link whose last segment is "details" opens
 * the story info screen, and any other matching link opens the reader. The constructor gives the
 * base handler the pattern of accepted links. generateIntent then reads the story id from the path
 * and throws IllegalArgumentException when the id is null or empty.
 */
package wp.wattpad.linking.deeplinks.story.scheme;

import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

import wp.wattpad.discover.storyinfo.activities.StoryInfoIntentBuilder;
import wp.wattpad.linking.handlers.base.WattpadLinkHandler;
import wp.wattpad.linking.util.WattpadUriUtils;
import wp.wattpad.reader.ReaderActivity;

public final class StoryAppLinker extends WattpadLinkHandler {
    public StoryAppLinker() {
        super("storyapp://story/[0-9]+(/details)?(\\?.*)?");
    }

    @Override
    protected Intent generateIntent(Context context, String appLinkUri) throws Throwable {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(appLinkUri, "appLinkUri");
        String storyId = WattpadUriUtils.getPathSegments(appLinkUri).get(1);
        CharSequence charSequence = storyId;
        boolean invalid = false;
        // A null or empty id marks the link as unusable, and control falls through to the
        // exception at the end.
        if (charSequence == null || charSequence.length() == 0) {
            invalid = true;
        }
        if (!invalid) {
            Intent intent;
            // "/details" opens the story info screen, otherwise the reader
            if (Intrinsics.areEqual((Object) WattpadUriUtils.getLastSegment(appLinkUri), (Object) "details")) {
                intent = StoryInfoIntentBuilder.forStory(context, storyId).build();
                // Throws if the builder returned null; the quoted text only labels the expression
                // in the error message.
                Intrinsics.checkExpressionValueIsNotNull((Object) intent, "StoryInfoIntentBuilder\n …\n                .build()");
                return intent;
            }
            // Only the story id is given; the other ids are null.
            intent = ReaderActivity.newIntent(context, storyId, null, null, false);
            Intrinsics.checkExpressionValueIsNotNull((Object) intent, "ReaderActivity.newIntent(context, storyId, null, null, false)");
            return intent;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Passed an unexpected uri: ");
        stringBuilder.append(appLinkUri);
        throw ((Throwable) new IllegalArgumentException(stringBuilder.toString()));
    }
}
