package wp.wattpad.social.ui;

/** A notification pushed while the list is shown brings its newest entries in. */
class PushRefreshRunnable implements Runnable {
    final NotificationsFragment fragment;

    PushRefreshRunnable(NotificationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isActivityActive(fragment.getActivity())) {
            fragment.refreshTopOfList();
        }
    }
}
