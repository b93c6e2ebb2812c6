package wp.wattpad.social.ui;

import java.util.List;

import wp.wattpad.messages.model.MessageItem;

/**
 * Replaces the cached inbox with the threads shown, off the UI thread.
 */
class SaveInboxTask implements Runnable {
    final MessageInboxFragment fragment;
    final List<MessageItem> messages;

    SaveInboxTask(MessageInboxFragment fragment, List<MessageItem> messages) {
        this.fragment = fragment;
        this.messages = messages;
    }

    @Override
    public void run() {
        fragment.eventLogger.replaceCache(messages);
    }
}
