package wp.wattpad.profile;

import wp.wattpad.AppState;
import wp.wpbeta.R;

/**
 * Tells the location callback that nothing was sent because no user is logged in.
 */
class LocationNotLoggedInRunnable implements Runnable {
    final UpdateLocationTask task;

    LocationNotLoggedInRunnable(UpdateLocationTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.onFailure(AppState.getContext().getString(R.string.profile_update_not_logged_in));
    }
}
