package wp.wattpad.share.enums;

/**
 * The campaign a share belongs to; its name is sent with the share link when it has one.
 */
public enum ShareCampaign {
    NONE(null);

    private final String name;

    ShareCampaign(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
