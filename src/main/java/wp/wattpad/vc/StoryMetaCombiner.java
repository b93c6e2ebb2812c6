package wp.wattpad.vc;

import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.models.WattpadUser;
import wp.wattpad.vc.models.PaidStoryMeta;
import wp.wattpad.vc.models.StoryMeta;

/** Joins a story's paid metadata with its author and caches the result for the story. */
final class StoryMetaCombiner<T1, T2, R> implements io.b.d.article {
    final PaidContentManager manager;
    final Story story;

    /**
     * Every combined value overwrites this story's entry in the manager's cache before it is
     * returned, so the cache holds the latest pairing.
     */
    @Override
    public Object a(Object t1, Object t2) {
        StoryMeta storyMeta = (StoryMeta)t1;
        WattpadUser author = (WattpadUser)t2;

        PaidStoryMeta storyArticle = new PaidStoryMeta(storyMeta, author);
        PaidContentManager.getStoryMetaCache(manager).put(story, storyArticle);
        return storyArticle;
    }

    StoryMetaCombiner(PaidContentManager manager, Story story) {
        this.manager = manager;
        this.story = story;
    }
}
