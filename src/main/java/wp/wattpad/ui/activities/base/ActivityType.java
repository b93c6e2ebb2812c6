package wp.wattpad.ui.activities.base;

/**
 * The kinds of screen a {@link WattpadActivity} can be.
 */
public final class ActivityType {
    /**
     * A screen opened on top of another one.
     */
    public static final int STANDARD = 0;

    /**
     * A top-level screen, such as home.
     */
    public static final int MAIN = 1;

    private ActivityType() {
    }
}
