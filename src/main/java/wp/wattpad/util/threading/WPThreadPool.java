package wp.wattpad.util.threading;

/**
 * The thread helper under the name some callers use; see {@link ThreadUtils}.
 */
public final class WPThreadPool extends ThreadUtils {
    private WPThreadPool() {
    }
}
