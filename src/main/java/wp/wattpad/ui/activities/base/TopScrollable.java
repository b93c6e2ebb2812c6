package wp.wattpad.ui.activities.base;

/**
 * A screen whose content can be scrolled back to its top, e.g. when its tab is tapped again.
 */
public interface TopScrollable
{
	void scrollToTop();
}
