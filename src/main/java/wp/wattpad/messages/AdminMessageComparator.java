/*
 * Sorts message items so that unread admin messages come before all others and null items go last.
 * When both items are unread admin messages, the one whose sender has a fixed username comes
 * first. compare casts its arguments and hands them to compareMessages.
 */
package wp.wattpad.messages;

import java.util.Comparator;

/**
 * Orders unread admin items first, with nulls last. Every non-null item must be an InboxMessage or the
 * cast throws.
 */
public class AdminMessageComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        return compareMessages((wp.wattpad.messages.model.MessageItem) o1, (wp.wattpad.messages.model.MessageItem) o2);
    }

    public int compareMessages(wp.wattpad.messages.model.MessageItem o1, wp.wattpad.messages.model.MessageItem o2) {
        // The same reference, including two nulls, compares equal. A null item sorts after any
        // non-null one.
        if (o1 == o2) {
            return 0;
        } else if (o1 == null) {
            return 1;
        } else if (o2 == null) {
            return -1;
        }

        wp.wattpad.messages.model.InboxMessage u1 = (wp.wattpad.messages.model.InboxMessage) o1;
        wp.wattpad.messages.model.InboxMessage u2 = (wp.wattpad.messages.model.InboxMessage) o2;

        boolean isFirstMessageFromAdmin = u1.isAdmin() && u1.isUnread();
        boolean isSecondMessageFromAdmin = u2.isAdmin() && u2.isUnread();

        // When neither item is from the fixed username, these checks fall through and the two
        // admin messages stay equal at 0.
        if (isFirstMessageFromAdmin && isSecondMessageFromAdmin) {
            if ("Wattpad".equals(u1.getUser().getUsername())) {
                return -1;
            }
            if ("Wattpad".equals(u2.getUser().getUsername())) {
                return 1;
            }

        }

        // Example: an unread admin message against a read one returns -1, so the unread admin
        // message sorts first.
        if (isFirstMessageFromAdmin && !isSecondMessageFromAdmin) {
            return -1;
        } else if (isSecondMessageFromAdmin && !isFirstMessageFromAdmin) {
            return 1;
        }

        return 0;
    }
}
