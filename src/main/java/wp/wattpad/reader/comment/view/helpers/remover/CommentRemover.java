package wp.wattpad.reader.comment.view.helpers.remover;

import java.util.List;

import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.models.Comment;
import wp.wattpad.reader.comment.manager.CommentManager;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.spannable.CommentSpan;

/**
 * Deletes comments of a part, and of its inline span when there is one (whose count goes down).
 */
public class CommentRemover implements CommentManager.DeleteListener {

    private final Part part;
    private final CommentSpan commentSpan;
    private final CommentManager manager;

    public CommentRemover(Part part, CommentSpan commentSpan, CommentManager manager) {
        this.part = part;
        this.commentSpan = commentSpan;
        this.manager = manager;
    }

    /** Deletes the comment; the replies given (already off the screen) go with it. */
    public void deleteComment(Comment comment, List<Comment> replies) {
        if (commentSpan != null) {
            commentSpan.setCommentCount(Math.max(0, commentSpan.getCommentCount() - 1));
        }
        manager.deleteComment(comment, replies, this);
    }

    @Override
    public void onCommentDeleted(Comment comment) {
        Logger.info("CommentRemover", LogCategory.OTHER, "Deleted comment " + comment.getCommentId() + " of part " + part.getId());
    }

    @Override
    public void onCommentDeleteFailed(Comment comment, String error) {
        Logger.warn("CommentRemover", LogCategory.OTHER, "Could not delete comment " + comment.getCommentId() + ": " + error);
    }
}
