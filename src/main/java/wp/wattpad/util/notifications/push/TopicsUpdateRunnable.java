package wp.wattpad.util.notifications.push;

import java.util.ArrayList;

import wp.wattpad.util.notifications.push.topics.Topic;

/**
 * Stores the topics the server enabled, drops the subscriptions to topics no longer enabled and
 * subscribes to the story topics again.
 */
class TopicsUpdateRunnable implements Runnable {
    private final TopicManager manager;
    private final ArrayList<String> enabledTopics;

    TopicsUpdateRunnable(TopicManager manager, ArrayList<String> enabledTopics) {
        this.manager = manager;
        this.enabledTopics = enabledTopics;
    }

    @Override
    public void run() {
        TopicManager.saveEnabledTopics(manager, enabledTopics);
        for (Topic topic : manager.getSubscribedTopics()) {
            if (!enabledTopics.contains(topic.getName())) {
                manager.unsubscribe(topic);
            }
        }
        TopicManager.subscribeToStoryTopics(manager);
    }
}
