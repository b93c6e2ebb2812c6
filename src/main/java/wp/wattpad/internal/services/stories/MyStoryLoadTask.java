/*
 * Queued task that passes a user's own story and the caller's listener to
 * MyStoryService.loadStory, then tells the service's weakly held listeners about it; the story id
 * serves as its queue key.
 */
package wp.wattpad.internal.services.stories;

import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.util.threading.PriorityTaskQueue;

class MyStoryLoadTask
    implements PriorityTaskQueue.KeyedTask
{

    MyStoryLoadTask(MyStoryService mystoryservice, MyStory mystory, BaseStoryService.StoryLoadListener listener)
    {
        parent = mystoryservice;
        story = mystory;
        callback = listener;
    }

    public String getStoryId()
    {
        return story.getId();
    }

    @Override
    public Object getKey()
    {
        return getStoryId();
    }

    @Override
    public void run()
    {
        parent.loadStory(story, callback);
        parent.notifyCallbacks(story);
    }

    final BaseStoryService.StoryLoadListener callback;
    final MyStoryService parent;
    final MyStory story;
}
