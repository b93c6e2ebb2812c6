package wp.wattpad.reader.comment.view.dialog;

/** Clicks in the comment dialog's own views (not in its list). */
public interface CommentViewListener {

    void onNextClicked();

    void onPreviousClicked();

    /** A mention in the replied-to comment was tapped: the user name. */
    void onLinkClicked(String userName);

    void onUsernameClicked(String userName);

    void onPostClicked();

    void onRetryClicked();
}
