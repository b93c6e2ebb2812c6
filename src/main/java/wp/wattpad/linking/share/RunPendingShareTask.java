package wp.wattpad.linking.share;

/**
 * Runs once the share dialog has stopped. A share still pending (waiting on a sign-in or the
 * network) then finishes without the screen: the manager drops its activity and the network
 * helpers that hold it, under the manager's lock, so that nothing is launched on a screen that is
 * gone.
 */
class RunPendingShareTask implements Runnable {
    final ShareManager manager;

    RunPendingShareTask(ShareManager manager) {
        this.manager = manager;
    }

    public void run() {
        synchronized (manager.lock) {
            manager.activity = null;
            manager.primaryResultHandler = null;
            manager.secondaryResultHandler = null;
            manager.tertiaryResultHandler = null;
            manager.quaternaryResultHandler = null;
        }
    }
}
