package wp.wattpad.linking.deeplinks.story.web;

import android.content.Context;
import android.content.Intent;

import b.e.b.fable;

import wp.wattpad.linking.deeplinks.base.WebDeepLinker;
import wp.wattpad.linking.util.WebLinkUtils;

/**
 * Maps a bare story web link, with optional slug and query, to the story info screen instead of
 * the reader.
 */
public final class StoryDetailsLinker extends WebDeepLinker {
    public StoryDetailsLinker() {
        super("(http(s)?://)?((www|mobile)\\.)?wattpad\\.com/story/[0-9]+(-[^/]+)?(\\?.*)?");
    }

    @Override
    protected Intent buildIntent(Context context, String appLinkUri) throws Throwable {
        fable.b(context, "context");
        fable.b(appLinkUri, "appLinkUri");
        // Segment 1 is the one after "story". A null or empty value rejects the link below with an
        // IllegalArgumentException.
        String storyId = (String) WebLinkUtils.getPathSegments(appLinkUri).get(1);
        CharSequence charSequence = storyId;
        boolean invalid = false;
        if (charSequence == null || charSequence.length() == 0) {
            invalid = true;
        }
        if (!invalid) {
            Intent build = wp.wattpad.discover.storyinfo.activities.StoryInfoIntents.builder(context, storyId).build();
            fable.a((Object) build, "StoryInfoIntentBuilder\n …yId)\n            .build()");
            return build;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Passed an unexpected uri: ");
        stringBuilder.append(appLinkUri);
        throw ((Throwable) new IllegalArgumentException(stringBuilder.toString()));
    }
}
