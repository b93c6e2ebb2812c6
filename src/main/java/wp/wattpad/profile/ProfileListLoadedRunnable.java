package wp.wattpad.profile;

import java.util.List;

/**
 * Hands the loaded profile items to the callback, on the main thread.
 */
class ProfileListLoadedRunnable implements Runnable {
    final ProfileListCallback owner;
    final List items;

    ProfileListLoadedRunnable(ProfileListCallback owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void run() {
        owner.callback.onListLoaded(items);
    }
}
