package wp.wattpad.ui.activities.base;

/**
 * What a hosting activity asks of a fragment that adds to its options menu.
 */
public interface ActivityCallbacks {

    /**
     * The next options menu built restarts the fragment's action mode.
     */
    void markNeedsActivityRefresh();

    void updateMenuVisibility();

    void onStoriesUpdated();
}
