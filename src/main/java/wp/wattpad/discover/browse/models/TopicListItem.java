package wp.wattpad.discover.browse.models;

import java.io.Serializable;

/**
 * One entry of a topic list: a tag, or a curated topic, by name.
 */
public class TopicListItem implements Serializable {

    public enum Type {
        TAG,
        CURATED
    }

    private final String name;
    private final Type type;

    public TopicListItem(String name, Type type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public Type getType() {
        return type;
    }
}
