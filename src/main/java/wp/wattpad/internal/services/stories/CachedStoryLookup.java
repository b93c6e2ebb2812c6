/*
 * Wraps one memory-cache read as a Callable, so code that runs Callables can run the lookup and
 * get back the cache's entry for the id.
 */
package wp.wattpad.internal.services.stories;

import java.util.concurrent.Callable;

/**
 * Reads one story from a service's memory cache.
 */
class CachedStoryLookup implements Callable<Object>
{
    private final BaseStoryService service;
    private final String storyId;

    CachedStoryLookup(BaseStoryService service, String storyId)
    {
        this.service = service;
        this.storyId = storyId;
    }

    @Override
    public Object call()
    {
        return service.cache().get(storyId);
    }
}
