package wp.wattpad.ui;

/**
 * The distance, in pixels, a finger must move before a touch on a feed row counts as a drag; set
 * from the screen density.
 */
public final class DragGesture {
    static float touchSlop;

    private DragGesture() {
    }

    public static void setTouchSlop(float slop) {
        touchSlop = slop;
    }
}
