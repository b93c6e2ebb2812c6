package wp.wattpad.profile;

import wp.wattpad.AppState;
import wp.wpbeta.R;

/**
 * Reports an answer without a stories list as an error, on the main thread.
 */
class StoriesMissingRunnable implements Runnable {
    final FetchStoriesTask task;

    StoriesMissingRunnable(FetchStoriesTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.onStoriesError(AppState.getContext().getString(R.string.profile_works_load_failed));
    }
}
