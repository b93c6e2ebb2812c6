/*
 * Each constant holds the string resource id of its title, set when the constant is built and read
 * back through getTitleResId; values() returns them in the order declared.
 */
package wp.wattpad.reader.comment.view.helpers;

import wp.wpbeta.R;

/** The choices of a comment's long-press menu. */
public enum CommentMenuOption {
    SHARE(R.string.comment_option_share),
    REPORT(R.string.comment_option_report),
    DELETE(R.string.comment_option_delete);

    private final int titleResId;

    CommentMenuOption(int titleResId) {
        this.titleResId = titleResId;
    }

    public int getTitleResId() {
        return titleResId;
    }
}
