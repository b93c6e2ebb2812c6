package wp.wattpad.util.notifications.push.topics.story;

import wp.wattpad.util.notifications.push.topics.Topic;

/**
 * The topic of the writers of stories in one language.
 */
public class LanguageTopic extends Topic {
    public LanguageTopic(int language) {
        super(TYPE_STORY, "language_" + language);
    }
}
