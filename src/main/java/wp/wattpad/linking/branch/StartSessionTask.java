package wp.wattpad.linking.branch;

import android.app.Activity;

/**
 * Starts a Branch session for the activity, with the link the activity was opened with.
 */
class StartSessionTask implements Runnable {

    final BranchManager manager;
    final Activity activity;

    StartSessionTask(final BranchManager manager, final Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void run() {
        manager.getBranchWrapper().initSession(new BranchInitListener(this), activity.getIntent().getData(), activity);
    }
}
