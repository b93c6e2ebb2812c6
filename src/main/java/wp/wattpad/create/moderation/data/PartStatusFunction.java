package wp.wattpad.create.moderation.data;

import io.reactivex.functions.Function;
import java.util.Collection;
import java.util.List;

import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Ref;

import wp.wattpad.create.moderation.ImageClassification;
import wp.wattpad.create.moderation.PartClassification;

/**
 * Same pairing as PartStatusLookup, but for a PartClassification that is already fetched. The
 * cover comes from the shared partSorter reference.
 */
final class PartStatusFunction<T, R> implements Function<Object, Object> {

    final ModerationStatusChecker classifier;
    final Ref.ObjectRef partSorter;

    @Override
    public final Object apply(Object obj) {
        PartClassification it = (PartClassification) obj;
        List<ImageClassification> images = it.getImages();
        boolean canPublish = it.getCanPublish();
        // partSorter is read when apply runs, not at construction, so a later assignment is seen.
        // Its image goes last, then the list goes through CollectionsKt.filterNotNull.
        List imageSorter = CollectionsKt.filterNotNull((Iterable) CollectionsKt.plus((Collection) images, (ImageClassification) partSorter.element));
        return (Object) TuplesKt.to(canPublish, classifier.checkImages(imageSorter));
    }

    PartStatusFunction(ModerationStatusChecker checker, Ref.ObjectRef coverRef) {
        classifier = checker;
        partSorter = coverRef;
    }
}
