package wp.wattpad.profile;

/**
 * Tells, on the main thread, that the profile was stored.
 */
class ProfileCacheSuccessRunnable implements Runnable {
    final ProfileCacheCallback owner;

    ProfileCacheSuccessRunnable(ProfileCacheCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.callback.onSuccess();
    }
}
