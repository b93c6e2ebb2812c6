package wp.wattpad.archive;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.stories.Story;

/**
 * Clears the archive state of each listed story held locally, then queues the whole id list for
 * unarchiving.
 */
class UnarchiveStoriesTask
  implements Runnable
{
  final ArchiveManager archiveManager;
  final List storyIds;
  
  UnarchiveStoriesTask(ArchiveManager paramArchiveManager, List paramList)
  {
    this.archiveManager = paramArchiveManager;
    this.storyIds = paramList;
  }
  
  public void run()
  {
    ArrayList localArrayList = new ArrayList();
    Iterator localIterator = this.storyIds.iterator();
    while (localIterator.hasNext())
    {
      Story localStory = AppState.getAppComponent().storyService().getStoryById((String)localIterator.next());
      // Ids with no local story get no local change, but they are still queued below.
      if (localStory != null)
      {
        localArrayList.add(localStory);
        this.archiveManager.removeArchivedFlag(localStory);
        this.archiveManager.removeStory(localStory);
      }
    }
    this.archiveManager.queueUnarchiveStories(this.storyIds);
  }
}
