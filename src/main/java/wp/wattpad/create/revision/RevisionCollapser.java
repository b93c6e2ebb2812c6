package wp.wattpad.create.revision;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.create.revision.model.PartTextRevision;
import wp.wattpad.util.Clock;

/**
 * Thins a part's revision history by the checkpoint settings: revisions younger than the recent
 * age are all kept, older ones one per old frequency, and those past the old age go. The newest
 * revision is always kept.
 */
public class RevisionCollapser {

    private final CheckpointSettings settings;
    private final Clock clock;

    public RevisionCollapser(CheckpointSettings settings, Clock clock) {
        this.settings = settings;
        this.clock = clock;
    }

    /**
     * @param revisions a part's revisions, newest first
     * @return the revisions to delete
     */
    public List<PartTextRevision> getRevisionsToDelete(List<PartTextRevision> revisions) {
        List<PartTextRevision> toDelete = new ArrayList<>();
        long now = clock.currentTimeMillis();
        PartTextRevision lastKept = null;
        for (PartTextRevision revision : revisions) {
            long time = revision.getDate().getTime();
            long age = now - time;
            if (lastKept == null || age <= settings.getMaxRecentAgeMs()
                    || age <= settings.getMaxOldAgeMs() && lastKept.getDate().getTime() - time >= settings.getOldFrequencyMs()) {
                lastKept = revision;
            } else {
                toDelete.add(revision);
            }
        }
        return toDelete;
    }
}
