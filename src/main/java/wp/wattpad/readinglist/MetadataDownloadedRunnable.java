package wp.wattpad.readinglist;

import java.util.List;

import wp.wattpad.internal.model.stories.Story;

/**
 * Hands the stories fetched by id to the task's listener.
 */
class MetadataDownloadedRunnable implements Runnable {
    final SkeletonMetadataTask task;
    final List<Story> stories;

    MetadataDownloadedRunnable(SkeletonMetadataTask task, List<Story> stories) {
        this.task = task;
        this.stories = stories;
    }

    @Override
    public void run() {
        task.callback.onMetadataDownloaded(stories);
    }
}
