package wp.wattpad.util;

/**
 * A bar that slides out of view as the content under it scrolls, and snaps fully in or out once
 * the scroll stops.
 */
public interface AnimatedTabs {

    /**
     * Moves the bar by the content's scroll offset (negative hides it).
     */
    void scrollBy(int dy);

    /**
     * Snaps the bar to fully shown or fully hidden.
     */
    void snapToggle();
}
