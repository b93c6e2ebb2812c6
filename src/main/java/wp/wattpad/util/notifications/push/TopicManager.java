/*
 * Tracks the device's push topics and keeps two serialized lists in session-scoped preferences:
 * enabled topic names and subscribed Topic objects. After start or register it listens for user
 * updates and story sync results. A completed sync subscribes the topics derived from the user's
 * stories, and on beta or debug builds a user update subscribes a UserTopic. subscribe goes
 * through a serial queue, while unsubscribes and topic payloads run through ThreadUtils.execute.
 */
package wp.wattpad.util.notifications.push;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import wp.wattpad.AppState;
import wp.wattpad.create.publishing.MyStoryUtils;
import wp.wattpad.create.publishing.MyWorksManager;
import wp.wattpad.create.publishing.SyncProgressListener;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.models.WattpadUser;
import wp.wattpad.util.BuildUtils;
import wp.wattpad.util.PreferenceStore;
import wp.wattpad.util.Serializer;
import wp.wattpad.util.account.AccountManager;
import wp.wattpad.util.notifications.push.topics.PresetTopics;
import wp.wattpad.util.notifications.push.topics.Topic;
import wp.wattpad.util.notifications.push.topics.UserTopic;
import wp.wattpad.util.notifications.push.topics.story.CategoryTopic;
import wp.wattpad.util.notifications.push.topics.story.LanguageTopic;
import wp.wattpad.util.notifications.push.topics.story.WriterTopic;
import wp.wattpad.util.threading.ThreadUtils;

public class TopicManager
    implements SyncProgressListener, AccountManager.UserListener
{

    static final String TAG = "tale";
    /**
     * Holds both serialized topic lists; the static save helpers write to it for runnables working
     * on this manager.
     */
    final PreferenceStore preferences;

    public TopicManager(PreferenceStore preferencestore)
    {
        preferences = preferencestore;
    }

    public void start()
    {
        register();
    }

    public void register()
    {
        AccountManager.addUserListener(this);
        AppState.getAppComponent().getMyWorksManager().addSyncProgressListener(this);
    }

    /**
     * Only the collection step holds the lock, because the update itself runs later on another
     * thread.
     */
    public synchronized void handleTopicsPayload(JSONObject jsonobject)
    {
        JSONArray jsonarray = jsonobject.optJSONArray("gcm_topics");
        // A payload without a "gcm_topics" array is ignored; a payload of {"gcm_topics":["a","b"]}
        // queues an update with ["a","b"].
        if (jsonarray == null)
        {
            return;
        }
        ArrayList arraylist = new ArrayList();
        for (int i = 0; i < jsonarray.length(); i++)
        {
            String topic = jsonarray.optString(i);
            if (topic != null)
            {
                arraylist.add(topic);
            }
        }

        ThreadUtils.execute(new TopicsUpdateRunnable(this, arraylist));
    }

    @Override
    public void onSyncCompleted(MyWorksManager.SyncAction action)
    {
        // The sync action is not checked, so every completed sync triggers a full story-topic
        // subscription pass.
        ThreadUtils.execute(new StoryTopicsRunnable(this));
    }

    @Override
    public void onSyncStarted(MyWorksManager.SyncAction action)
    {
    }

    @Override
    public void onSyncFailed(MyWorksManager.SyncAction action, String error)
    {
    }

    @Override
    public void onUserUpdated(WattpadUser wattpaduser)
    {
        if (BuildUtils.isBetaBuild() || BuildUtils.isDebugBuild())
        {
            subscribe(new UserTopic());
        }
    }

    public void resubscribeAll()
    {
        // Every stored topic is passed to subscribe again, and the subscriptions queue up
        // serially.
        for (Iterator iterator = getSubscribedTopics().iterator(); iterator.hasNext(); subscribe((Topic)iterator.next())) { }
    }

    public void subscribe(Topic topic)
    {
        // runSerially keeps subscriptions in the order requested.
        ThreadUtils.runSerially(new SubscribeRunnable(this, topic));
    }

    final ArrayList<String> getEnabledTopics()
    {
        String serialized = preferences.getString(PreferenceStore.Scope.SESSION, "gcm_topic_enabled", "");
        // An empty string means nothing was saved yet; a stored value that fails to deserialize
        // also gives an empty list.
        if (serialized.length() == 0)
        {
            return new ArrayList<>();
        }
        try
        {
            return (ArrayList)Serializer.deserialize(serialized);
        }
        catch (IOException ioexception)
        {
            return new ArrayList<>();
        }
    }

    public ArrayList<Topic> getSubscribedTopics()
    {
        String serialized = preferences.getString(PreferenceStore.Scope.SESSION, "gcm_topic_subscribed", "");
        if (serialized.length() == 0)
        {
            return new ArrayList<>();
        }
        try
        {
            return (ArrayList)Serializer.deserialize(serialized);
        }
        catch (IOException ioexception)
        {
            return new ArrayList<>();
        }
    }

    public void unsubscribe(Topic topic)
    {
        // Uses ThreadUtils.execute rather than the serial queue that subscribe uses.
        ThreadUtils.execute(new UnsubscribeRunnable(this, topic));
    }

    public void unsubscribeType(int topicType)
    {
        // Iterates a freshly deserialized copy, so changes the unsubscribe runnables make to the
        // stored list do not affect this loop.
        Iterator iterator = getSubscribedTopics().iterator();
        do
        {
            if (!iterator.hasNext())
            {
                break;
            }
            Topic topic = (Topic)iterator.next();
            if (topic.getType() == topicType)
            {
                unsubscribe(topic);
            }
        } while (true);
    }

    public static boolean isTopic(String topicName)
    {
        // "/topics/general" is a topic name; null or names without that prefix are not.
        return topicName != null && topicName.startsWith("/topics/");
    }

    static void saveEnabledTopics(TopicManager manager, ArrayList list)
    {
        String serialized;
        try
        {
            serialized = Serializer.serializeToString(list);
        }
        catch (IOException ioexception)
        {
            // If serialization fails nothing is written, so the previously stored enabled list
            // stays.
            return;
        }
        manager.preferences.setString(PreferenceStore.Scope.SESSION, "gcm_topic_enabled", serialized);
    }

    static void saveSubscribedTopics(TopicManager manager, ArrayList list)
    {
        // Unlike saveEnabledTopics, a serialization failure writes an empty string here, which
        // getSubscribedTopics reads back as an empty list.
        String serialized = "";
        try
        {
            serialized = Serializer.serializeToString(list);
        }
        catch (IOException ioexception)
        {
            // an empty value is stored instead
        }
        manager.preferences.setString(PreferenceStore.Scope.SESSION, "gcm_topic_subscribed", serialized);
    }

    static void subscribeToStoryTopics(TopicManager manager)
    {
        // GENERAL is subscribed even when the user has no stories.
        manager.subscribe(PresetTopics.GENERAL);
        List<MyStory> list = AppState.getAppComponent().getMyWorksManager().getMyStories();
        if (list.size() != 0)
        {
            int hasPublishedParts = 0;
            for (MyStory story : list)
            {
                MyStoryUtils.getNonDeletedParts(story).size();
                // The flag is set when any story has at least one pending part, and it gates
                // WriterTopic below.
                if (MyStoryUtils.countPendingParts(story) > 0)
                {
                    hasPublishedParts = 1;
                }
                // Stories without details add no category or language topic but still count toward
                // the WriterTopic check. Stories that share a category or language request the
                // same topic again.
                if (story.getDetails() != null)
                {
                    int category = story.getDetails().getCategory();
                    manager.subscribe(new CategoryTopic(category));
                    int language = story.getDetails().getLanguage();
                    manager.subscribe(new LanguageTopic(language));
                }
            }
            if (hasPublishedParts != 0)
            {
                manager.subscribe(new WriterTopic());
            }
        }
    }
}
