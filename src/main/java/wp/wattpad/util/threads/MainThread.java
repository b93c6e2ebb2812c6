package wp.wattpad.util.threads;

/**
 * The UI-thread helper under the package some callers use; see
 * {@link wp.wattpad.util.threading.MainThread}.
 */
public final class MainThread extends wp.wattpad.util.threading.MainThread {
    private MainThread() {
    }
}
