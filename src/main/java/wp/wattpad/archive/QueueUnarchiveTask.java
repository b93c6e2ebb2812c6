package wp.wattpad.archive;

import java.util.List;

import wp.wattpad.util.NetworkUtils;

/**
 * Sends the unarchiving of stories to the server; offline, keeps each id as a pending removal for
 * the next sync of pending changes.
 */
class QueueUnarchiveTask implements Runnable {
    final ArchiveManager manager;
    final List<String> storyIds;
    final String userName;

    QueueUnarchiveTask(ArchiveManager manager, List<String> storyIds, String userName) {
        this.manager = manager;
        this.storyIds = storyIds;
        this.userName = userName;
    }

    @Override
    public void run() {
        if (NetworkUtils.getInstance().isConnected()) {
            ArchiveManager.doUnarchiveStories(this.manager, this.userName, this.storyIds, null);
        } else {
            ArchiveManager.recordStoryRemovals(this.manager, this.storyIds);
        }
    }
}
