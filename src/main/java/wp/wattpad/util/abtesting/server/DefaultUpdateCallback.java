package wp.wattpad.util.abtesting.server;

/**
 * After a server check started at app launch, reloads the test states that the check stored.
 */
class DefaultUpdateCallback implements ServerABTestManager.UpdateCallback {
    private final ServerABTestManager manager;

    DefaultUpdateCallback(ServerABTestManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFinished() {
        manager.reloadTestStates();
    }
}
