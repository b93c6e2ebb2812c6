package wp.wattpad.util.notifications.push.topics;

import java.io.Serializable;

/**
 * A push topic: a name the server may enable and the app may subscribe to. Topics are kept
 * serialized in the preferences, so they compare by type and name.
 */
public abstract class Topic implements Serializable {
    public static final int TYPE_PRESET = 0;
    public static final int TYPE_USER = 1;
    public static final int TYPE_STORY = 2;

    private final int type;
    private final String name;

    protected Topic(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    /** The topic as the push service names it. */
    public String getPath() {
        return "/topics/" + name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Topic && ((Topic) o).type == type && ((Topic) o).name.equals(name);
    }

    @Override
    public int hashCode() {
        return 31 * type + name.hashCode();
    }
}
