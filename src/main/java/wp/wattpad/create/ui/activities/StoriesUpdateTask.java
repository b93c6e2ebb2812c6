/*
 * Runs on the UI thread with the two lists from StoriesReloadTask, the first holding the stories
 * with pending parts. It pushes them into the pager's first and second pages, and each page also
 * gets both list sizes. After the first load it flags a change in the first page's count, and it
 * sets the logged-in user's story count from the first list's size.
 */
package wp.wattpad.create.ui.activities;

import java.util.List;

import wp.wattpad.models.WattpadUser;
import wp.wattpad.util.account.AccountManager;

class StoriesUpdateTask
    implements Runnable
{

    final List otherStories;
    final List stories;
    final StoriesReloadTask task;

    StoriesUpdateTask(StoriesReloadTask storiesreloadtask, List list, List list1)
    {
        task = storiesreloadtask;
        stories = list;
        otherStories = list1;
    }

    @Override
    public void run()
    {
        if (!task.activity.isActivityStateValid())
        {
            return;
        }
        if (task.activity.pagerAdapter != null)
        {
            MyStoriesActivity.StoriesPage page = task.activity.pagerAdapter.getFirstPage();
            if (page != null)
            {
                // Skipped on the first load. Later, for example, a first page showing 0 stories
                // that now gets 2 sets both storyCountChanged and wasEmpty.
                if (!task.activity.initialLoad && page.getStoryCount() != stories.size())
                {
                    task.activity.storyCountChanged = true;
                    if (page.getStoryCount() == 0)
                    {
                        task.activity.wasEmpty = true;
                    }
                }
                page.setStories(stories, stories.size(), otherStories.size());
                // Cleared only when a first page exists, so a run without one still counts as the
                // initial load.
                task.activity.initialLoad = false;
            }
        }
        if (task.activity.pagerAdapter != null)
        {
            MyStoriesActivity.StoriesPage page1 = task.activity.pagerAdapter.getSecondPage();
            if (page1 != null)
            {
                page1.setStories(otherStories, stories.size(), otherStories.size());
            }
        }
        WattpadUser wattpaduser = AccountManager.getLoggedInUser();
        if (wattpaduser != null)
        {
            wattpaduser.setStoryCount(stories.size());
        }
    }
}
