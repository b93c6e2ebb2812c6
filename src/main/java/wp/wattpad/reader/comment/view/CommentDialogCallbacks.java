package wp.wattpad.reader.comment.view;

import wp.wattpad.util.spannable.CommentSpan;

/**
 * What the screen hosting a comment dialog is told: the sheet was closed, the back key was pressed
 * on it, or another inline span was picked in it.
 */
public interface CommentDialogCallbacks {

    void onDismiss();

    void onDialogBackPressed();

    void onSpanSelected(CommentSpan span);
}
