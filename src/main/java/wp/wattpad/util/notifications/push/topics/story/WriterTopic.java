package wp.wattpad.util.notifications.push.topics.story;

import wp.wattpad.util.notifications.push.topics.Topic;

/**
 * The topic of users who write stories.
 */
public class WriterTopic extends Topic {
    public WriterTopic() {
        super(TYPE_STORY, "writers");
    }
}
