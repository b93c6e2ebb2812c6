package wp.wattpad.util.notifications.push;

import com.google.android.gms.gcm.GcmPubSub;

import java.io.IOException;
import java.util.ArrayList;

import wp.wattpad.AppState;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.notifications.push.topics.Topic;

/**
 * Subscribes this install to a topic that the server has enabled and remembers it; topics the
 * server has not enabled, and topics already subscribed, are left alone.
 */
class SubscribeRunnable implements Runnable {
    private final TopicManager manager;
    private final Topic topic;

    SubscribeRunnable(TopicManager manager, Topic topic) {
        this.manager = manager;
        this.topic = topic;
    }

    @Override
    public void run() {
        ArrayList<Topic> subscribed = manager.getSubscribedTopics();
        if (!manager.getEnabledTopics().contains(topic.getName()) || subscribed.contains(topic)) {
            return;
        }
        try {
            String token = AppState.getAppComponent().pushTokenManager().fetchGcmToken();
            GcmPubSub.getInstance(AppState.getContext()).subscribe(token, topic.getPath(), null);
            subscribed.add(topic);
            TopicManager.saveSubscribedTopics(manager, subscribed);
        } catch (IOException e) {
            Logger.e(TopicManager.TAG, LogCategory.OTHER, "Failed to subscribe to " + topic.getPath() + ": " + e.getMessage());
        }
    }
}
