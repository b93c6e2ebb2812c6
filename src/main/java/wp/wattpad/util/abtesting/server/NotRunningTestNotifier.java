package wp.wattpad.util.abtesting.server;

/**
 * Tells a listener that asked for a test that isn't current that its variation is "unknown".
 */
class NotRunningTestNotifier implements Runnable {
    private final ServerABTestManager manager;
    private final ServerABTestManager.TestVariationListener listener;

    NotRunningTestNotifier(ServerABTestManager manager, ServerABTestManager.TestVariationListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onTestVariationRetrieved("unknown");
    }
}
