/*
 * Turns a web link to a story's own page into an Intent for the story info screen. The story id
 * comes from the second path segment, and an IllegalArgumentException is thrown when that id is
 * null or empty.
 */
package wp.wattpad.linking.deeplinks.story.web;

import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

import wp.wattpad.linking.handlers.base.WebLinkHandler;
import wp.wattpad.linking.util.HttpUriUtils;

public final class StoryDetailsLinker extends WebLinkHandler {
    public StoryDetailsLinker() {
        super("(http(s)?://)?((www|mobile)\\.)?storyapp\\.example/story/[0-9]+(-[^/]+)?(\\?.*)?");
    }

    @Override
    protected Intent generateIntent(Context context, String appLinkUri) throws Throwable {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(appLinkUri, "appLinkUri");
        // For story/123-title the id read is "123-title", with the slug still attached.
        String storyId = HttpUriUtils.getPathSegments(appLinkUri).get(1);
        CharSequence charSequence = storyId;
        boolean invalid = false;
        // An empty id skips the intent and reaches the exception below.
        if (charSequence == null || charSequence.length() == 0) {
            invalid = true;
        }
        if (!invalid) {
            Intent build = wp.wattpad.discover.storyinfo.activities.StoryInfoIntentBuilder.forStory(context, storyId).build();
            Intrinsics.checkExpressionValueIsNotNull((Object) build, "StoryInfoIntentBuilder\n …yId)\n            .build()");
            return build;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Passed an unexpected uri: ");
        stringBuilder.append(appLinkUri);
        throw ((Throwable) new IllegalArgumentException(stringBuilder.toString()));
    }
}
