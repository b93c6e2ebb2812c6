/*
 * Takes the loader's callbacks for one comment page request and applies them to the dialog's
 * adapter and view holder. The fragment passes the cursor the page was requested with (null for
 * the first page) and the target comment id. A first page shows the progress bar and may scroll to
 * the top, while shouldClear results finish the initial load and scroll to the target comment.
 * Each UI step checks isAdded first because the callbacks can arrive after the fragment has been
 * detached.
 */
package wp.wattpad.reader.comment.view;

import android.view.View;

import java.util.List;

import wp.wattpad.models.Comment;
import wp.wattpad.reader.comment.view.helpers.loader.CommentLoaderListener;

class LoadCommentsListener implements CommentLoaderListener {

    /**
     * Holds the cursor passed to loadComments, not a comment id; null means the first page.
     */
    final String replyToId;
    /**
     * The target comment id to scroll to once loaded; null when the dialog has no target.
     */
    final String commentId;
    final CommentDialogFragment fragment;

    LoadCommentsListener(CommentDialogFragment fragment, String replyToId, String commentId) {
        this.fragment = fragment;
        this.replyToId = replyToId;
        this.commentId = commentId;
    }

    @Override
    public void onLoadStarted() {
        if (!fragment.isAdded()) {
            return;
        }

        // Only the first page shows the full progress bar; later pages load behind the load-more
        // placeholder.
        if (replyToId == null) {
            fragment.viewHolder.getProgressBar().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCommentsLoaded(List<Comment> comments, String cursor, boolean shouldClear) {
        // Cleared before the isAdded() check, so the adapter stops loading even when the result is
        // dropped.
        fragment.adapter.setLoading(false);

        if (!fragment.isAdded()) {
            return;
        }

        // The placeholder is removed first so new comments are not placed around it, and it is
        // added back only if the adapter reports more pages after the new cursor is stored.
        fragment.adapter.removeLoadMorePlaceholder();
        fragment.adapter.setCursor(cursor);
        fragment.adapter.prependComments(comments, shouldClear);
        if (fragment.adapter.canLoadMore()) {
            fragment.adapter.addLoadMorePlaceholder();
        }

        // A first page with no target starts at the top; the delayed runnable runs after the list
        // has had time to lay out.
        if (replyToId == null
                && commentId == null) {
            // First page without a target comment: start at the top of the list
            fragment.viewHolder.getCommentList().scrollToPosition(0);
            fragment.viewHolder.getCommentList().postDelayed(new CenterFirstCommentRunnable(this), 250);
        }

        // A clearing load ends the initial loading state, refreshes the title and list state, and
        // then scrolls to and selects the target, which is a no-op when the target is null.
        if (shouldClear) {
            fragment.adapter.setLoading(false);
            fragment.viewHolder.getProgressBar().setVisibility(View.GONE);
            fragment.resetInputState();
            fragment.restoreInputState();
            fragment.scrollToComment(commentId);
        }
    }

    @Override
    public void onLoadFailed(String error) {
        // Cleared before the isAdded() check for the same reason as in onCommentsLoaded.
        fragment.adapter.setLoading(false);
        if (!fragment.isAdded()) {
            return;
        }

        fragment.adapter.setLoading(false);
        fragment.viewHolder.getProgressBar().setVisibility(View.GONE);
        if (fragment.isAdded()) {
            // Lets the view holder show its load-failure state.
            fragment.viewHolder.onCommentsLoadFailed();
        }
    }
}
