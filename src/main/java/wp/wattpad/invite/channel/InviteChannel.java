package wp.wattpad.invite.channel;

/**
 * A way of inviting friends: its kind and the utm_medium its invite links carry.
 */
public enum InviteChannel {
    FACEBOOK(Type.FACEBOOK, "facebook");

    public enum Type {
        FACEBOOK
    }

    private final Type type;
    private final String utmMedium;

    InviteChannel(Type type, String utmMedium) {
        this.type = type;
        this.utmMedium = utmMedium;
    }

    public Type getType() {
        return type;
    }

    public String getUtmMedium() {
        return utmMedium;
    }
}
