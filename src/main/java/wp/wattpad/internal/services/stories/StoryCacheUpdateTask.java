package wp.wattpad.internal.services.stories;

import wp.wattpad.internal.model.stories.Story;

/**
 * Puts a story into a service's memory cache, replacing any copy with the same id.
 */
class StoryCacheUpdateTask implements Runnable
{
    private final BaseStoryService service;
    private final Story story;

    StoryCacheUpdateTask(BaseStoryService service, Story story)
    {
        this.service = service;
        this.story = story;
    }

    @Override
    public void run()
    {
        if (story.getId() == null)
        {
            return;
        }
        try
        {
            service.cacheLock().readLock().lock();
            service.cache().put(story.getId(), story);
        }
        finally
        {
            service.cacheLock().readLock().unlock();
        }
    }
}
