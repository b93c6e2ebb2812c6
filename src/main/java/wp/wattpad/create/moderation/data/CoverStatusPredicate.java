package wp.wattpad.create.moderation.data;

import wp.wattpad.create.moderation.ImageClassification;
import wp.wattpad.create.moderation.StoryClassification;

/**
 * Passes when there is no cover, when the cover's result is null, or when its status counts as
 * complete. Only a cover with an incomplete status fails.
 */
final class CoverStatusPredicate<T> implements io.b.d.fable {

    final ModerationStatusChecker classifier;

    @Override
    public final boolean b(Object obj) {
        StoryClassification it = (StoryClassification) obj;
        ImageClassification image = it.component1();
        if (image == null || image.getResult() == null || ModerationStatusChecker.access$isStatusComplete(classifier, ModerationStatusChecker.access$toStatus(classifier, image.getResult()))) {
            return true;
        }
        return false;
    }

    CoverStatusPredicate(ModerationStatusChecker fantasy) {
        classifier = fantasy;
    }
}
