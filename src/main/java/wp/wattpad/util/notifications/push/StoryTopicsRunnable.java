package wp.wattpad.util.notifications.push;

/**
 * Subscribes to the topics of the user's stories, after a sync of the user's works.
 */
class StoryTopicsRunnable implements Runnable {
    private final TopicManager manager;

    StoryTopicsRunnable(TopicManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        TopicManager.subscribeToStoryTopics(manager);
    }
}
