/*
 * Rx mapper that converts every ImageModerationResult through the checker's toStatus. Per part it
 * works in two passes, first collecting each image's result, then mapping that list to statuses,
 * and it stores the lists in an insertion-ordered map keyed by part id.
 */
package wp.wattpad.create.moderation.data;

import io.reactivex.functions.Function;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.ranges.RangesKt;

import wp.wattpad.create.moderation.ImageClassification;
import wp.wattpad.create.moderation.ImageModerationResult;
import wp.wattpad.create.moderation.ModerationStatus;
import wp.wattpad.create.moderation.PartClassification;
import wp.wattpad.create.moderation.StoryClassification;
import wp.wattpad.create.moderation.StoryModerationStatuses;

/**
 * Turns a StoryClassification into a StoryModerationStatuses. The cover result becomes a status, and
 * each part id maps to its image statuses in image order.
 */
final class StoryStatusMapper<T, R> implements Function<Object, Object> {

    final ModerationStatusChecker mapper;

    @Override
    public final Object apply(Object obj) {
        StoryClassification classification = (StoryClassification) obj;
        ImageClassification image = classification.getCover();
        List<PartClassification> parts = classification.getParts();
        // With no cover the status is null and toStatus is not called; a cover whose result is
        // null still goes to toStatus.
        ModerationStatus coverImage = image != null ? mapper.toStatus(image.getResult()) : null;
        Iterable<PartClassification> partIterable = (Iterable) parts;
        // Parts count (10 if parts is not a Collection) goes through mapCapacity, then is raised
        // to at least 16; e.g. 30 parts give 30 / 0.75 + 1 = 41, while 5 parts give 7, raised to
        // 16.
        int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(partIterable, 10)), 16);
        // LinkedHashMap keeps parts in their order; a repeated part id replaces the earlier list
        // but keeps the first position.
        Map surrogates = (Map) new LinkedHashMap<>(capacity);
        for (PartClassification part : partIterable) {
            String partId = part.getId();
            Iterable<ImageClassification> images = (Iterable) part.getImages();
            // Results keep image order, and a null result is added as is, then passed straight to
            // toStatus.
            Collection results = (Collection) new ArrayList<>(CollectionsKt.collectionSizeOrDefault(images, 10));
            for (ImageClassification partImage : images) {
                results.add(partImage.getResult());
            }
            Iterable resultIterable = (Iterable) (List) results;
            ModerationStatusChecker checker = this.mapper;
            Collection statuses = (Collection) new ArrayList<>(CollectionsKt.collectionSizeOrDefault(resultIterable, 10));
            for (ImageModerationResult result : (Iterable<ImageModerationResult>) resultIterable) {
                statuses.add(checker.toStatus(result));
            }
            Pair pair = TuplesKt.to(partId, (List) statuses);
            // Pair is built and then split again; the effect is a plain put of partId to its
            // status list.
            surrogates.put(pair.getFirst(), pair.getSecond());
        }
        return (Object) new StoryModerationStatuses(coverImage, surrogates);
    }

    StoryStatusMapper(ModerationStatusChecker checker) {
        mapper = checker;
    }
}
