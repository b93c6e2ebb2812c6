/*
 * Loads comments for the view model's part through the CommentManager. Only when the view model's
 * type is 0 does it narrow the request to the view model's user. The request asks for the first
 * page, or the page after a given comment.
 */
package wp.wattpad.reader.comment.view.helpers.loader;

import android.text.TextUtils;

import wp.wattpad.reader.comment.manager.CommentManager;
import wp.wattpad.reader.comment.model.CommentDialogViewModel;

public class ViewModelCommentLoader implements CommentLoader {

    CommentManager commentService;
    private CommentDialogViewModel viewModel;

    public ViewModelCommentLoader(CommentDialogViewModel viewModel, CommentManager commentService) {
        this.viewModel = viewModel;
        this.commentService = commentService;
    }

    @Override
    public void loadComments(String afterCommentId, final String commentId, final CommentLoaderListener callback) {
        String partId = this.viewModel.getPart().getId();

        // Stays null for any type other than 0, and the manager receives that null user id. For
        // type 0, getUser() must be non-null.
        String targetUserId = null;
        if (viewModel.getType() == 0) {
            targetUserId = viewModel.getUser().getId();
        }

        ViewModelCommentCallback viewModelCallback = new ViewModelCommentCallback(this, commentId, callback);
        callback.onLoadStarted();

        // Null and empty both mean no page cursor, so the first page is loaded.
        if (TextUtils.isEmpty(afterCommentId)) {
            this.commentService.loadComments(partId, targetUserId, viewModelCallback);
        } else {
            this.commentService.loadComments(partId, targetUserId, afterCommentId, viewModelCallback);
        }
    }
}
