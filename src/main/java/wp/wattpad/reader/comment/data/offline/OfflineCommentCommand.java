package wp.wattpad.reader.comment.data.offline;

import wp.wattpad.models.Comment;

/**
 * What is still to be done on the server for a comment kept on the device: send it, or delete it.
 */
public class OfflineCommentCommand {

    public enum Action {
        SEND,
        DELETE
    }

    private final Comment comment;
    private final Action action;

    public OfflineCommentCommand(Comment comment, Action action) {
        this.comment = comment;
        this.action = action;
    }

    public Comment getComment() {
        return comment;
    }

    public Action getAction() {
        return action;
    }
}
