package wp.wattpad.ui;

/**
 * The distance, in pixels, a finger must move before a touch on a feed row counts as a swipe; set
 * from the screen density.
 */
public final class SwipeGesture {
    static float touchSlop;

    private SwipeGesture() {
    }

    public static void setTouchSlop(float slop) {
        touchSlop = slop;
    }
}
