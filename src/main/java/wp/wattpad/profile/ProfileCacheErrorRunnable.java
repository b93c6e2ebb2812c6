package wp.wattpad.profile;

/**
 * Tells, on the main thread, why the profile was not stored.
 */
class ProfileCacheErrorRunnable implements Runnable {
    final ProfileCacheCallback owner;
    final String errorMessage;

    ProfileCacheErrorRunnable(ProfileCacheCallback owner, String errorMessage) {
        this.owner = owner;
        this.errorMessage = errorMessage;
    }

    @Override
    public void run() {
        owner.callback.onFailure(errorMessage);
    }
}
