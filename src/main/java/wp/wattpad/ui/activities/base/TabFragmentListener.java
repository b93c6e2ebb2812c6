package wp.wattpad.ui.activities.base;

/**
 * A page of a tabbed screen whose unread badge is cleared when its tab is shown.
 */
public interface TabFragmentListener {
    void clearUnreadBadge();
}
