package wp.wattpad.social.ui;

import wp.wattpad.util.threading.ThreadUtils;

/** Drops the cached notifications, then loads the list afresh on the UI thread. */
class RefreshTask implements Runnable {
    final NotificationsFragment fragment;

    RefreshTask(NotificationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.notificationService.clearCache(false);
        ThreadUtils.runOnUiThread(() -> {
            if (fragment.isActivityActive(fragment.getActivity())) {
                fragment.nextCursor = null;
                fragment.refreshTopOfList();
            }
        });
    }
}
