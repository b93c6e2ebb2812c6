package wp.wattpad.profile;

import wp.wattpad.util.threading.ThreadUtils;

/**
 * Pull to refresh of the about tab: the rows are built again and the reading lists fetched anew,
 * on the UI thread.
 */
class AboutRefreshTask implements Runnable {
    final AboutFragment fragment;

    AboutRefreshTask(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ThreadUtils.runOnUiThread(() -> AboutFragment.refreshItemsOf(fragment, true));
    }
}
