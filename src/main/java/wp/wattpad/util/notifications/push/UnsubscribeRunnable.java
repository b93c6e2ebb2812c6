/*
 * Removes a topic subscription on a background thread. It unsubscribes first with the push service
 * for the current token, and only after that succeeds does it drop the topic from the stored list
 * of subscribed topics.
 */
package wp.wattpad.util.notifications.push;

import com.google.android.gms.gcm.GcmPubSub;

import java.io.IOException;
import java.util.ArrayList;

import wp.wattpad.AppState;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.notifications.push.topics.Topic;

/**
 * Unsubscribes this install from a topic and forgets it.
 */
class UnsubscribeRunnable implements Runnable {
    private final TopicManager manager;
    private final Topic topic;

    UnsubscribeRunnable(TopicManager manager, Topic topic) {
        this.manager = manager;
        this.topic = topic;
    }

    @Override
    public void run() {
        // If fetching the token or unsubscribing throws an IOException, the stored list is left
        // unchanged, so the topic still counts as subscribed.
        try {
            String token = AppState.getAppComponent().pushTokenManager().fetchGcmToken();
            GcmPubSub.getInstance(AppState.getContext()).unsubscribe(token, topic.getPath());
            // The read, removal and save all run while the manager's lock is held, so other code
            // that locks the same manager cannot change the list between these steps.
            synchronized (manager) {
                ArrayList<Topic> subscribed = manager.getSubscribedTopics();
                // Topic.equals compares type and name, so an equal topic read back from the
                // preferences is removed even when it is a different object. A topic not in the
                // list changes nothing.
                subscribed.remove(topic);
                TopicManager.saveSubscribedTopics(manager, subscribed);
            }
        } catch (IOException e) {
            Logger.e(TopicManager.TAG, LogCategory.OTHER, "Failed to unsubscribe from " + topic.getPath() + ": " + e.getMessage());
        }
    }
}
