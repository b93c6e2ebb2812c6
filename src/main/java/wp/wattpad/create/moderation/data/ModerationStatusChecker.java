package wp.wattpad.create.moderation.data;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Single;
import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;
import wp.wattpad.create.moderation.ImageClassification;
import wp.wattpad.create.moderation.ImageModerationResult;
import wp.wattpad.create.moderation.ImageModerationStatuses;
import wp.wattpad.create.moderation.ModerationHistory;
import wp.wattpad.create.moderation.ModerationStatus;
import wp.wattpad.create.moderation.StoryModerationStatuses;

/**
 * The moderation state of a story's images, from the server's classification of the story.
 */
public class ModerationStatusChecker {
    private final ModerationApi moderationApi;
    private final ModerationStatusPoller poller;

    public ModerationStatusChecker(ModerationApi moderationApi, ModerationStatusPoller poller) {
        this.moderationApi = moderationApi;
        this.poller = poller;
    }

    /** Whether any of the story's images is still being checked. */
    public Single<ModerationHistory> fetchModerationHistory(String storyId) {
        return fetchStoryStatuses(storyId).map(story -> new ModerationHistory(!isComplete(story)));
    }

    /** The status of the story's cover and of each part's images. */
    public Single<StoryModerationStatuses> fetchStoryStatuses(String storyId) {
        return moderationApi.fetchStoryClassification(storyId).map(new StoryStatusMapper<>(this)).cast(StoryModerationStatuses.class);
    }

    /** Whether the part may be published, with the statuses of its images and the story's cover. */
    public Single<Pair<Boolean, ImageModerationStatuses>> fetchPartStatuses(String storyId, String partId) {
        return moderationApi.fetchStoryClassification(storyId).map(new PartStatusLookup<>(this, partId)).map(pair -> (Pair<Boolean, ImageModerationStatuses>) pair);
    }

    /**
     * Like fetchPartStatuses, but asks again every interval until the story's cover is checked,
     * then reads the part's own classification.
     */
    public Single<Pair<Boolean, ImageModerationStatuses>> pollPartStatuses(String storyId, String partId, long interval, long timeoutMs) {
        Ref.ObjectRef<ImageClassification> cover = new Ref.ObjectRef<>();
        return poller.poll(moderationApi.fetchStoryClassification(storyId), new CoverStatusPredicate<>(this), interval, timeoutMs)
                .flatMap(story -> {
                    cover.element = story.getCover();
                    return moderationApi.fetchPartClassification(storyId, partId);
                })
                .map(new PartStatusFunction<>(this, cover)).map(pair -> (Pair<Boolean, ImageModerationStatuses>) pair);
    }

    boolean isComplete(StoryModerationStatuses story) {
        Function1<ModerationStatus, Boolean> complete = new IsStatusCompleteFunction(this);
        if (story.getCoverStatus() != null && !complete.invoke(story.getCoverStatus())) {
            return false;
        }
        for (List<ModerationStatus> part : story.getPartStatuses().values()) {
            for (ModerationStatus status : part) {
                if (!complete.invoke(status)) {
                    return false;
                }
            }
        }
        return true;
    }

    /** A pending image is still being checked; an image without a known result counts as approved. */
    ModerationStatus toStatus(ImageModerationResult result) {
        if (result == ImageModerationResult.PENDING) {
            return ModerationStatus.PROCESSING;
        }
        return result == ImageModerationResult.REJECTED ? ModerationStatus.REJECTED : ModerationStatus.APPROVED;
    }

    boolean isStatusComplete(ModerationStatus status) {
        return status != ModerationStatus.PROCESSING;
    }

    ImageModerationStatuses checkImages(List<ImageClassification> images) {
        Map<String, ModerationStatus> statuses = new LinkedHashMap<>();
        for (ImageClassification image : images) {
            statuses.put(image.getUrl(), toStatus(image.getResult()));
        }
        return new ImageModerationStatuses(statuses, false);
    }
}
