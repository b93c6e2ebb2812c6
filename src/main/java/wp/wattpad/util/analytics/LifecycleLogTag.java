package wp.wattpad.util.analytics;

/**
 * The log tag of the app's session lifecycle messages.
 */
final class LifecycleLogTag {
    private LifecycleLogTag() {
    }

    static String get() {
        return "SessionLifecycle";
    }
}
