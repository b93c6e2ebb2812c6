package wp.wattpad.util.marketingbanner;

/**
 * A marketing banner as the server describes it: its texts, the link its button opens, an icon,
 * whether the user may dismiss it, and optional colors.
 */
public final class Banner {

    /** The icons a banner may show, by the name the server gives them. */
    public enum Icon {
        NONE(null);

        private final String serverValue;

        Icon(String serverValue) {
            this.serverValue = serverValue;
        }

        public String getServerValue() {
            return serverValue;
        }
    }

    private final String title;
    private final String subheading;
    private final String cta;
    private final String link;
    private final Icon icon;
    private final boolean dismissable;
    private final Integer backgroundColor;
    private final Integer textColor;

    public Banner(String title, String subheading, String cta, String link, Icon icon, boolean dismissable,
            Integer backgroundColor, Integer textColor) {
        this.title = title;
        this.subheading = subheading;
        this.cta = cta;
        this.link = link;
        this.icon = icon;
        this.dismissable = dismissable;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
    }

    public boolean getDismissable() {
        return dismissable;
    }
}
