package wp.wattpad.create.moderation.data;

import io.reactivex.Single;
import wp.wattpad.create.moderation.ImageClassification;
import wp.wattpad.create.moderation.ImageModerationResult;
import wp.wattpad.create.moderation.ModerationHistory;
import wp.wattpad.create.moderation.PartClassification;
import wp.wattpad.create.moderation.StoryClassification;

/**
 * The moderation state of a story's images, from the server's classification of the story.
 */
public class ImageModerationRepository {
    private final ModerationApi moderationApi;

    public ImageModerationRepository(ModerationApi moderationApi) {
        this.moderationApi = moderationApi;
    }

    public Single<ModerationHistory> fetchModerationHistory(String storyId) {
        return moderationApi.fetchStoryClassification(storyId).map(story -> new ModerationHistory(isPending(story)));
    }

    private static boolean isPending(StoryClassification story) {
        if (isPending(story.getCover())) {
            return true;
        }
        for (PartClassification part : story.getParts()) {
            for (ImageClassification image : part.getImages()) {
                if (isPending(image)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isPending(ImageClassification image) {
        return image != null && image.getResult() == ImageModerationResult.PENDING;
    }
}
