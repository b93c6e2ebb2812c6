/*
 * Combiner for two streams: the first value must be the PaidContentMetadata and the second the
 * WattpadUser, or the casts throw ClassCastException. Each call puts a new StoryPurchaseStatus
 * into the manager's cache under the story before returning it.
 */
package wp.wattpad.vc;


import io.reactivex.functions.BiFunction;

import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.models.WattpadUser;
import wp.wattpad.vc.models.PaidContentMetadata;
import wp.wattpad.vc.models.StoryPurchaseStatus;

/** Joins a story's paid metadata with its author and caches the result for the story. */
final class StoryMetaCombiner<T1, T2, R> implements BiFunction {
    final PaidContentManager manager;
    final Story story;

    @Override
    public Object apply(Object t1, Object t2) {
        PaidContentMetadata storyMeta = (PaidContentMetadata)t1;
        WattpadUser author = (WattpadUser)t2;

        StoryPurchaseStatus storyArticle = new StoryPurchaseStatus(storyMeta, author);
        PaidContentManager.getCache(manager).put(story, storyArticle);
        return storyArticle;
    }

    StoryMetaCombiner(PaidContentManager manager, Story story) {
        this.manager = manager;
        this.story = story;
    }
}
