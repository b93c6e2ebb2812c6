/*
 * Requests comments for the view model's part from the CommentManager. A ServiceCommentCallback
 * carries the part id, the id of the comment being sought and the caller's listener.
 */
package wp.wattpad.reader.comment.view.helpers.loader;

import android.text.TextUtils;

import wp.wattpad.reader.comment.manager.CommentManager;
import wp.wattpad.reader.comment.model.CommentDialogViewModel;

/**
 * Same flow as ViewModelCommentLoader, but the part id comes from getPart() and the request is
 * never filtered by user.
 */
public class ServiceCommentLoader implements CommentLoader {

    CommentManager commentService;
    private CommentDialogViewModel viewModel;

    public ServiceCommentLoader(CommentDialogViewModel viewModel, CommentManager commentService) {
        this.viewModel = viewModel;
        this.commentService = commentService;
    }

    @Override
    public void loadComments(String afterCommentId, final String commentId, final CommentLoaderListener callback) {
        // getPart() must return a non-null part, or this throws before the listener hears
        // anything.
        final String partId = this.viewModel.getPart().getId();
        ServiceCommentCallback callbackComment = new ServiceCommentCallback(this, commentId, partId, callback);
        // Start is signalled before the request goes out, so it precedes any result the callback
        // delivers.
        callback.onLoadStarted();

        // TextUtils.isEmpty treats null and "" alike. Either value requests the first page; any
        // other id requests the page after that comment.
        if (TextUtils.isEmpty(afterCommentId)) {
            this.commentService.loadComments(partId, callbackComment);
        } else {
            this.commentService.loadComments(partId, afterCommentId, callbackComment);
        }
    }
}
