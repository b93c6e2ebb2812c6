package wp.wattpad.messages.util;

import wp.wattpad.share.enums.ShareAction;

/**
 * Chat types: what a private message made from a share links to. Codes start at 1; 0 is none.
 */
public final class ChatTypeUtils {
    public static final int STORY = 1;

    private ChatTypeUtils() {
    }

    /**
     * A story share gives a story message; quotes and comments give a plain one (0).
     */
    public static int fromShareType(ShareAction shareType) {
        return "story".equals(shareType.getContent()) ? STORY : 0;
    }
}
