/*
 * Value holding a friend's id, display name and avatar address, fixed at construction; none is
 * checked, so any may be null.
 */
package wp.wattpad.util.social.models;

/**
 * A friend of the signed-in user on a social network.
 */
public class Friend {
    private final String id;
    private final String name;
    private final String avatarUrl;

    public Friend(String id, String name, String avatarUrl) {
        this.id = id;
        this.name = name;
        this.avatarUrl = avatarUrl;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
