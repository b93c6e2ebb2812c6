package wp.wattpad.create.moderation.data;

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
final class PartStatusFunction<T, R> implements io.b.d.description<T, R> {

    final ModerationStatusChecker classifier;
    final Ref.ObjectRef partSorter;

    @Override
    public final Object apply(Object obj) {
        PartClassification it = (PartClassification) obj;
        List<ImageClassification> images = it.component2();
        boolean canPublish = it.component3();
        // partSorter is read when apply runs, not at construction, so a later assignment is seen.
        // Its image goes last, then the list goes through CollectionsKt.c.
        List imageSorter = CollectionsKt.c((Iterable) CollectionsKt.plus((Collection) images, (ImageClassification) partSorter.element));
        return (Object) TuplesKt.to(canPublish, ModerationStatusChecker.access$checkImages(classifier, imageSorter));
    }

    PartStatusFunction(ModerationStatusChecker fantasy, Ref.ObjectRef adventure) {
        classifier = fantasy;
        partSorter = adventure;
    }
}
