/*
 * Rx mapper from a StoryClassification to a Pair of whether one part may be published and the
 * checker's verdict on that part's images plus the story cover. The part is looked up by id; a
 * missing part gives false and no part images, so only the cover is checked.
 */
package wp.wattpad.create.moderation.data;

import io.reactivex.functions.Function;
import java.util.Collection;
import java.util.List;

import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import wp.wattpad.create.moderation.ImageClassification;
import wp.wattpad.create.moderation.PartClassification;
import wp.wattpad.create.moderation.StoryClassification;

final class PartStatusLookup<T, R> implements Function<Object, Object> {

    final ModerationStatusChecker classifier;
    final String targetId;

    @Override
    public final Object apply(Object obj) {
        StoryClassification it = (StoryClassification) obj;
        ImageClassification image = it.getCover();
        Object matchingPart = null;
        // The first part whose id equals targetId wins; areEqual is null-safe, so a null id
        // matches only a null targetId.
        for (Object element : it.getParts()) {
            boolean matches = Intrinsics.areEqual((Object) ((PartClassification) element).getId(), (Object) targetId);
            if (matches) {
                matchingPart = element;
                break;
            }
        }

        PartClassification part = (PartClassification) matchingPart;
        boolean canPublish = part != null ? part.getCanPublish() : false;
        List safeImages;
        // A missing part or a null image list both become an empty list; e.g. no matching part and
        // a present cover hand checkImages a one-element list.
        if (part == null || (safeImages = part.getImages()) == null) {
            safeImages = (List) EmptyList.INSTANCE;
        }
        // The cover is appended after the part's images, even when it is null. The combined list
        // then goes through CollectionsKt.filterNotNull before checkImages.
        safeImages = CollectionsKt.filterNotNull((Iterable) CollectionsKt.plus((Collection) safeImages, image));
        // The Pair holds canPublish first and the checkImages result second.
        return (Object) TuplesKt.to(canPublish, classifier.checkImages(safeImages));
    }

    PartStatusLookup(ModerationStatusChecker checker, String partId) {
        classifier = checker;
        targetId = partId;
    }
}
