/*
 * Queues one call to the chat's saveVisibleMessages: the constructor captures the messages, both
 * flags and lastSeen, and run passes them on unchanged on whatever thread runs it.
 */
package wp.wattpad.messages;

import java.util.List;

import wp.wattpad.messages.model.MessageItem;

/**
 * Saves the visible messages of a chat, on the chat's own executor.
 */
class SaveVisibleMessagesRunnable implements Runnable {
    private final LiveMessageManager chat;
    private final List<MessageItem> messages;
    private final boolean showUnreadIndicator;
    private final boolean showPartnerPresence;
    private final String lastSeen;

    SaveVisibleMessagesRunnable(LiveMessageManager chat, List<MessageItem> messages, boolean showUnreadIndicator, boolean showPartnerPresence, String lastSeen) {
        this.chat = chat;
        // The list reference is kept, not copied, so what run saves is the list as it stands when
        // run executes.
        this.messages = messages;
        this.showUnreadIndicator = showUnreadIndicator;
        this.showPartnerPresence = showPartnerPresence;
        this.lastSeen = lastSeen;
    }

    @Override
    public void run() {
        chat.saveVisibleMessages(messages, showUnreadIndicator, showPartnerPresence, lastSeen);
    }
}
