/*
 * When the manager's update finishes, reads the test's variation as it then stands and posts the
 * listener's call through ThreadUtils.
 */
package wp.wattpad.util.abtesting.server;

import wp.wattpad.util.threading.ThreadUtils;

/**
 * Once the pending server check is done, posts the test's variation to the listener.
 */
class VariationRequestCallback implements ServerABTestManager.UpdateCallback {
    private final ServerABTestManager manager;
    private final String testName;
    private final ServerABTestManager.TestVariationListener listener;

    VariationRequestCallback(ServerABTestManager manager, String testName, ServerABTestManager.TestVariationListener listener) {
        this.manager = manager;
        this.testName = testName;
        this.listener = listener;
    }

    @Override
    public void onFinished() {
        // The variation is read here rather than in the constructor, so the listener gets what the
        // finished check stored.
        String variation = manager.getTestVariation(testName);
        ThreadUtils.post(() -> listener.onTestVariationRetrieved(variation));
    }
}
