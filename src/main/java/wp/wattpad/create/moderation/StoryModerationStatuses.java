package wp.wattpad.create.moderation;

import java.util.List;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * The moderation status of a story's cover (null when it has none) and of each part's images, by
 * part id in the story's order.
 */
public class StoryModerationStatuses {
    private final ModerationStatus coverStatus;
    private final Map<String, List<ModerationStatus>> partStatuses;
    private final Lazy<Boolean> anyRejected = LazyKt.lazy(new AnyStoryImageRejected(this));

    public StoryModerationStatuses(ModerationStatus coverStatus, Map<String, List<ModerationStatus>> partStatuses) {
        this.coverStatus = coverStatus;
        this.partStatuses = partStatuses;
    }

    public ModerationStatus getCoverStatus() {
        return coverStatus;
    }

    public Map<String, List<ModerationStatus>> getPartStatuses() {
        return partStatuses;
    }

    public boolean isAnyRejected() {
        return anyRejected.getValue();
    }
}
