package wp.wattpad.social.ui;

/**
 * A private message arrived: the inbox reloads its threads, keeping its place.
 */
class PrivateMessageTask implements Runnable {
    final MessageInboxFragment fragment;

    PrivateMessageTask(MessageInboxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isActivityUsable(fragment.getActivity())) {
            fragment.refreshListFromServer(true);
        }
    }
}
