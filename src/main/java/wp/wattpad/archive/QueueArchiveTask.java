package wp.wattpad.archive;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.stories.Story;

/**
 * Archives the stories held here at once and keeps each id as a pending addition, which the
 * next sync of pending changes sends to the server.
 */
class QueueArchiveTask implements Runnable {
    final ArchiveManager manager;
    final List<String> storyIds;

    QueueArchiveTask(ArchiveManager manager, List<String> storyIds) {
        this.manager = manager;
        this.storyIds = storyIds;
    }

    @Override
    public void run() {
        List<Story> stories = new ArrayList<>();
        for (String storyId : this.storyIds) {
            Story story = AppState.getAppComponent().storyService().getStoryById(storyId);
            if (story != null) {
                stories.add(story);
            }
        }
        ArchiveManager.archiveLocally(this.manager, stories);
        for (String storyId : this.storyIds) {
            this.manager.recordStoryAddition(storyId, "1338");
        }
    }
}
