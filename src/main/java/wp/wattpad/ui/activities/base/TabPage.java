package wp.wattpad.ui.activities.base;

/**
 * A page of a tabbed screen that acts when its tab is chosen again.
 */
public interface TabPage {
    void onPageAction();
}
