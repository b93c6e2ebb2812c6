/*
 * Runnable that clears the archived flag of each story found by id and removes it from the
 * archive, then queues the whole id list for unarchiving.
 */
package wp.wattpad.archive;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.stories.Story;

class UnarchiveStoriesTask
  implements Runnable
{
  final ArchiveManager archiveManager;
  final List storyIds;
  
  UnarchiveStoriesTask(ArchiveManager archiveManager, List storyIds)
  {
    this.archiveManager = archiveManager;
    this.storyIds = storyIds;
  }
  
  public void run()
  {
    ArrayList stories = new ArrayList();
    Iterator iterator = this.storyIds.iterator();
    while (iterator.hasNext())
    {
      Story story = AppState.getAppComponent().storyService().getStoryById((String)iterator.next());
      // Ids with no stored story are skipped here but remain in the list passed to
      // queueUnarchiveStories.
      if (story != null)
      {
        stories.add(story);
        this.archiveManager.removeArchivedFlag(story);
        this.archiveManager.removeStory(story);
      }
    }
    this.archiveManager.queueUnarchiveStories(this.storyIds);
  }
}
