package wp.wattpad.reader.comment.view.helpers.loader;

import java.util.List;

import wp.wattpad.models.Comment;

/** Told how a page of comments loads; the cursor leads to the next page (null on the last). */
public interface CommentLoaderListener {

    void onLoadStarted();

    void onCommentsLoaded(List<Comment> comments, String cursor, boolean shouldClear);

    void onLoadFailed(String error);
}
