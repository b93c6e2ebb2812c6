/*
 * Reads all cached inbox threads through the fragment's InboxCache on whatever thread runs it,
 * which is the fragment's DB executor. It then posts the list, plus whether it held anything, to
 * the UI thread as an InboxDbLoadedTask.
 */
package wp.wattpad.social.ui;

import java.util.List;

import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.threading.ThreadUtils;

class InboxDbLoadTask implements Runnable {
    final MessageInboxFragment fragment;

    InboxDbLoadTask(MessageInboxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        List<wp.wattpad.messages.model.MessageItem> threads = fragment.eventLogger.loadAll();

        Logger.log(MessageInboxFragment.TAG, LogCategory.OTHER, "refreshListFromDb() found message threads in db: " + threads.size());

        // An empty cache gives false here, e.g. zero stored threads.
        final boolean hasCachedMessages = !threads.isEmpty();
        ThreadUtils.runOnUiThread(new InboxDbLoadedTask(this, hasCachedMessages, threads));
    }
}
