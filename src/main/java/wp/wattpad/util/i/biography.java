package wp.wattpad.util.i;

/**
 * An informational message for the user: its text, how urgent it is, and the link its action
 * button opens.
 */
public class biography {

    /** How urgent a message is; the server sends the value. */
    public enum adventure {
        INFO(0),
        WARN(1),
        ALERT(2);

        private final int value;

        adventure(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private final long id;
    private final adventure level;
    private final String text;
    private final String url;
    private final String actionText;

    public biography(long id, adventure level, String text, String url, String actionText) {
        this.id = id;
        this.level = level;
        this.text = text;
        this.url = url;
        this.actionText = actionText;
    }

    public long getId() {
        return id;
    }

    public adventure getLevel() {
        return level;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    /** The action button's label, or null for the default one. */
    public String getActionText() {
        return actionText;
    }
}
