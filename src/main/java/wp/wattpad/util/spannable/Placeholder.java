package wp.wattpad.util.spannable;

/**
 * The text an image or media span stands over.
 */
public final class Placeholder {
    /** Unicode's object replacement character. */
    public static final String PLACEHOLDER_TEXT = "\uFFFC";

    private Placeholder() {
    }
}
