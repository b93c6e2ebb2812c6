package wp.wattpad.util.stories.manager;

/**
 * Tells the callback of {@link AddStoryTask}, on the main thread, that the story was added and
 * whether the server's copy waits for a later sync.
 */
class AddStoryResultTask implements Runnable {
    final AddStoryTask task;
    final boolean queued;

    AddStoryResultTask(AddStoryTask task, boolean queued) {
        this.task = task;
        this.queued = queued;
    }

    @Override
    public void run() {
        this.task.callback.onStoryAdded(this.task.story, this.queued);
    }
}
