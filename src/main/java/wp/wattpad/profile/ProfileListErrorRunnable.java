package wp.wattpad.profile;

/**
 * Tells, on the main thread, why the profile items did not load.
 */
class ProfileListErrorRunnable implements Runnable {
    final ProfileListCallback owner;
    final String errorMessage;

    ProfileListErrorRunnable(ProfileListCallback owner, String errorMessage) {
        this.owner = owner;
        this.errorMessage = errorMessage;
    }

    @Override
    public void run() {
        owner.callback.onListError(errorMessage);
    }
}
