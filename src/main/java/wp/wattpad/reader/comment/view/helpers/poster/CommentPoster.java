/*
 * Turns typed text into a Comment on the current part and hands it to the CommentManager. The
 * comment is an InlineComment anchored to the span's paragraph and character range when a span is
 * set, otherwise a plain Comment. Every comment gets a creation time, the logged-in user name and
 * id, and the text. It becomes NESTED when a parent is given. The listener is told the post
 * started before the manager call, with PostCommentCallback wrapping the listener for the result.
 * trackInlineCommentPosted sends an analytics event for inline comments on media spans.
 */
package wp.wattpad.reader.comment.view.helpers.poster;

import java.util.Date;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.models.Comment;
import wp.wattpad.models.EventParameter;
import wp.wattpad.models.InlineComment;
import wp.wattpad.reader.comment.manager.CommentManager;
import wp.wattpad.util.DateHelper;
import wp.wattpad.util.account.AccountManager;
import wp.wattpad.util.analytics.AnalyticsManager;
import wp.wattpad.util.spannable.CommentSpan;

public class CommentPoster {
    Part part;
    CommentSpan commentSpan;
    private CommentManager listener;

    public CommentPoster(Part part, CommentSpan commentSpan, CommentManager listener) {
        this.part = part;
        this.commentSpan = commentSpan;
        this.listener = listener;
    }

    public void postComment(final String content, final Comment parentComment, CommentPostListener callback) {
        final Comment comment;

        if (commentSpan != null) {
            InlineComment inlineComment = new InlineComment(part.getId());
            inlineComment.setParagraphId(commentSpan.getParagraphId());
            // Example: start 10 and end 10 is not a range past the start, so the end becomes the
            // block text length, say 42. With start 10 and end 25, the end stays 25.
            int textBegin = commentSpan.getStartPosition();
            int textEnd = commentSpan.getEndPosition();

            inlineComment.setStartPosition(textBegin);
            // Without an end index past the start, highlight up to the end of the block text
            inlineComment.setEndPosition((textEnd > textBegin) ? textEnd : commentSpan.getBlockText().length());

            comment = inlineComment;

            // increment Comment Count
            commentSpan.setCommentCount(commentSpan.getCommentCount() + 1);
        } else {
            comment = new Comment(part.getId());
        }

        comment.setCreatedDate(DateHelper.formatIso8601Utc(new Date()));
        comment.setUserName(AppState.getAppComponent().accountManager().getLoginUserName());
        // Every comment starts as SINGLE_COMMENT. It is switched to NESTED below only when a
        // parent comment is given.
        comment.setCommentType(Comment.Type.SINGLE_COMMENT);
        comment.setUserId(AccountManager.getUserId());
        comment.setText(content);

        // Mark this comment as a reply to the parent comment
        if (parentComment != null) {
            comment.setParentId(parentComment.getCommentId());
            comment.setCommentType(Comment.Type.NESTED);
        }

        // The listener receives the fully built comment before the manager is called.
        callback.onPostStarted(comment);

        listener.postComment(comment, false, new PostCommentCallback(this, callback));
    }

    // Tracks comments posted on media spans
    static void trackInlineCommentPosted(CommentPoster poster, Comment comment) {
        // All four checks must pass. For example, an inline comment on a span with a part id but
        // no media sends no event.
        if (comment instanceof InlineComment && poster.commentSpan != null && poster.commentSpan.getPartId() != null
                && poster.commentSpan.hasMedia()) {
            AnalyticsManager.getInstance()
                    .sendEvent("reading", "media", null, "comment", new EventParameter("partid", poster.commentSpan.getPartId()));
        }
    }
}
