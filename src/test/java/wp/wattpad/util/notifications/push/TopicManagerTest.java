/*
 * Logs in and waits until two things hold: GcmPubSub lists the general topic for this install's
 * push token, and TopicManager reports subscriptions. It then hands TopicManager a topics payload
 * and waits until both lists are empty. Topic names take the /topics/ form on the GcmPubSub side
 * and are PresetTopics values in TopicManager.
 */
package wp.wattpad.util.notifications.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.gcm.GcmPubSub;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import wp.wattpad.AppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.util.notifications.push.topics.PresetTopics;

/**
 * Topics: the server names the topics it enables when the push token is registered at
 * log-in, and the install subscribes to the general topic; a topic no longer enabled is
 * unsubscribed.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicManagerTest extends WebApiTest {

    @Test
    public void enabledTopicsAreSubscribedAndDroppedOnesUnsubscribed() throws Exception {
        assertTrue(AppState.getInstance().getAuthenticationManager().loginWithPassword("reader1", "secret-pass"));
        TopicManager topics = AppState.getAppComponent().topicManager();
        String token = AppState.getAppComponent().pushTokenManager().fetchGcmToken();
        GcmPubSub pubSub = GcmPubSub.getInstance(AppState.getContext());

        waitFor(() -> pubSub.getTopics(token).contains("/topics/general") && !topics.getSubscribedTopics().isEmpty());
        // After log-in, general is the only subscribed topic.
        assertEquals(Collections.singletonList(PresetTopics.GENERAL), topics.getSubscribedTopics());

        // The payload's gcm_topics array names the enabled topics, and general is left out, so it
        // is unsubscribed. Both lists must end empty, so writers ends up not subscribed either.
        topics.handleTopicsPayload(new JSONObject("{\"gcm_topics\":[\"writers\"]}"));
        waitFor(() -> pubSub.getTopics(token).isEmpty() && topics.getSubscribedTopics().isEmpty());
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // The wait is at most 30 seconds, checking every 50 ms.
        long end = System.currentTimeMillis() + 30_000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }
}
