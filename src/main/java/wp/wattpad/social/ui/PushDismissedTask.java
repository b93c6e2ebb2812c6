package wp.wattpad.social.ui;

/**
 * A message notification was dismissed: the inbox reloads its threads, keeping its place.
 */
class PushDismissedTask implements Runnable {
    final MessageInboxFragment fragment;

    PushDismissedTask(MessageInboxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isActivityUsable(fragment.getActivity())) {
            fragment.refreshListFromServer(true);
        }
    }
}
