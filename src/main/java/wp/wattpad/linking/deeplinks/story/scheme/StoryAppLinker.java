package wp.wattpad.linking.deeplinks.story.scheme;

import android.content.Context;
import android.content.Intent;

import b.e.b.fable;

import wp.wattpad.discover.storyinfo.activities.StoryInfoIntents;
import wp.wattpad.linking.deeplinks.base.AppDeepLinker;
import wp.wattpad.linking.util.AppLinkUtils;
import wp.wattpad.reader.ReaderActivity;

/**
 * Handles the app's own scheme for stories. "/details" selects the info screen; anything else
 * opens the reader.
 */
public final class StoryAppLinker extends AppDeepLinker {
    public StoryAppLinker() {
        super("wattpad://story/[0-9]+(/details)?(\\?.*)?");
    }

    @Override
    protected Intent buildIntent(Context context, String appLinkUri) throws Throwable {
        fable.b(context, "context");
        fable.b(appLinkUri, "appLinkUri");
        // Segment 1 is the numeric id after "story". It is checked before either screen is built.
        String storyId = (String) AppLinkUtils.getSegments(appLinkUri).get(1);
        CharSequence charSequence = storyId;
        boolean invalid = false;
        if (charSequence == null || charSequence.length() == 0) {
            invalid = true;
        }
        if (!invalid) {
            Intent intent;
            // "/details" opens the story info screen, otherwise the reader
            if (fable.a((Object) AppLinkUtils.getLastSegment(appLinkUri), (Object) "details")) {
                intent = StoryInfoIntents.builder(context, storyId).build();
                fable.a((Object) intent, "StoryInfoIntentBuilder\n …\n                .build()");
                return intent;
            }
            intent = ReaderActivity.getReaderIntent(context, storyId);
            fable.a((Object) intent, "ReaderActivity.getReaderIntent(context, storyId)");
            return intent;
        }
        // Reached only when the story id is null or empty.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Passed an unexpected uri: ");
        stringBuilder.append(appLinkUri);
        throw ((Throwable) new IllegalArgumentException(stringBuilder.toString()));
    }
}
