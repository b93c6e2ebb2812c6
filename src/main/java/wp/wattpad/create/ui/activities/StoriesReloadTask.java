/*
 * Reads the user's stories from the story manager and splits them into those with pending parts
 * and the rest. It sorts the rest by newest part date with PartDateComparator and posts both lists
 * to StoriesUpdateTask on the UI thread. It stops at once if the activity is not in a valid state.
 */
package wp.wattpad.create.ui.activities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import wp.wattpad.create.publishing.MyStoryUtils;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.threading.ThreadUtils;

class StoriesReloadTask
    implements Runnable
{

    final MyStoriesActivity activity;

    StoriesReloadTask(MyStoriesActivity mystoriesactivity)
    {
        activity = mystoriesactivity;
    }

    @Override
    public void run()
    {
        if (!activity.isActivityStateValid())
        {
            return;
        }
        List list = activity.myStoryManager.getMyStories();
        Logger.debug(MyStoriesActivity.LOG_TAG, "reloadStoriesFromDb()", LogCategory.OTHER, (new StringBuilder("ReloadStoriesFromDb was called with my stories count: ")).append(list.size()).toString());
        ArrayList pendingStories = new ArrayList();
        ArrayList sortedStories = new ArrayList();
        for (MyStory mystory : (List<MyStory>) list)
        {
            // A story with at least one pending part goes to the first list and keeps the order
            // the manager returned; only the second list is sorted.
            if (MyStoryUtils.countPendingParts(mystory) > 0)
            {
                pendingStories.add(mystory);
                continue;
            }
            sortedStories.add(mystory);
        }
        Collections.sort(sortedStories, new PartDateComparator(this));
        ThreadUtils.runOnUiThread(new StoriesUpdateTask(this, pendingStories, sortedStories));
    }
}
