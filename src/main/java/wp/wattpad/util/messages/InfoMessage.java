package wp.wattpad.util.messages;

/**
 * An informational message for the user: its text, how urgent it is, and the link its action
 * button opens.
 */
public class InfoMessage {

    /** How urgent a message is; the server sends the value. */
    public enum Level {
        INFO(0),
        WARN(1),
        ALERT(2);

        private final int value;

        Level(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private final long id;
    private final Level level;
    private final String text;
    private final String url;
    private final String actionText;

    public InfoMessage(long id, Level level, String text, String url, String actionText) {
        this.id = id;
        this.level = level;
        this.text = text;
        this.url = url;
        this.actionText = actionText;
    }

    public long getId() {
        return id;
    }

    public Level getLevel() {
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
