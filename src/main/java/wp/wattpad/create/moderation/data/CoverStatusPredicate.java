/*
 * Rx predicate over StoryClassification values that passes once the cover needs no more waiting:
 * no cover, no cover result, or a result whose status the checker reports complete.
 */
package wp.wattpad.create.moderation.data;

import io.reactivex.functions.Predicate;
import wp.wattpad.create.moderation.ImageClassification;
import wp.wattpad.create.moderation.StoryClassification;

final class CoverStatusPredicate<T> implements Predicate<Object> {

    final ModerationStatusChecker classifier;

    @Override
    public final boolean test(Object obj) {
        StoryClassification it = (StoryClassification) obj;
        ImageClassification image = it.getCover();
        // The null checks short-circuit, so toStatus only sees a non-null result; any other case
        // returns false.
        if (image == null || image.getResult() == null || classifier.isStatusComplete(classifier.toStatus(image.getResult()))) {
            return true;
        }
        return false;
    }

    CoverStatusPredicate(ModerationStatusChecker checker) {
        classifier = checker;
    }
}
