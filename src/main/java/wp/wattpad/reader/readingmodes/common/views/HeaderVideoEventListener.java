/*
 * Reports a header video's first play to analytics. onVideoEvent reads and sets the header's
 * video-played flag through ReaderHeaderView's static accessors, then sends one
 * reading/video/video_played event carrying the story, part and video ids.
 */
package wp.wattpad.reader.readingmodes.common.views;

import kotlin.jvm.internal.Intrinsics;

import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.media.video.VideoEventListener;
import wp.wattpad.models.KeyValuePair;

final class HeaderVideoEventListener implements VideoEventListener {
    final ReaderHeaderView header;
    final Part part;
    final Story story;

    HeaderVideoEventListener(ReaderHeaderView header, Story story, Part part) {
        this.header = header;
        this.story = story;
        this.part = part;
    }

    @Override
    public final void onVideoEvent(String eventType, String id) {
        // Only the first event of type "1" is tracked for this header
        if (Intrinsics.areEqual((Object) eventType, (Object) "1") && !ReaderHeaderView.isVideoPlayed(this.header)) {
            // The flag is set before the event goes out, so later type "1" events for this header
            // send nothing while it stays set.
            ReaderHeaderView.setVideoPlayed(this.header, true);
            KeyValuePair[] params = new KeyValuePair[3];
            params[0] = new KeyValuePair("storyid", this.story.getId());
            params[1] = new KeyValuePair("partid", this.part.getId());
            params[2] = new KeyValuePair("videoid", id);
            this.header.getAnalyticsManager().sendEvent("reading", null, "video", "video_played", params);
        }
    }
}
