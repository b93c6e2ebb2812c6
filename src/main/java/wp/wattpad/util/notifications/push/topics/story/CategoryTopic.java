package wp.wattpad.util.notifications.push.topics.story;

import wp.wattpad.util.notifications.push.topics.Topic;

/**
 * The topic of the writers of stories in one category.
 */
public class CategoryTopic extends Topic {
    public CategoryTopic(int category) {
        super(TYPE_STORY, "category_" + category);
    }
}
