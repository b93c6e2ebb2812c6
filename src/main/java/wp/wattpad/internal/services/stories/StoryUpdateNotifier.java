/*
 * Passes one story to each entry of a listener list. Entries that are not StoryListeners are
 * skipped.
 */
package wp.wattpad.internal.services.stories;

import java.util.List;

import wp.wattpad.internal.model.stories.Story;

/**
 * Hands an updated story to each listener registered with a service, on the UI thread.
 */
class StoryUpdateNotifier implements Runnable
{
    private final BaseStoryService service;
    private final List listeners;
    private final Story story;

    StoryUpdateNotifier(BaseStoryService service, List listeners, Story story)
    {
        this.service = service;
        this.listeners = listeners;
        this.story = story;
    }

    @Override
    public void run()
    {
        // The list is walked directly, not as a copy, so it must not change while run is in
        // progress.
        for (Object listener : listeners)
        {
            // The list is raw, so entries of any type can be present, and only StoryListeners are
            // called.
            if (listener instanceof BaseStoryService.StoryListener)
            {
                ((BaseStoryService.StoryListener) listener).onStory(story);
            }
        }
    }
}
