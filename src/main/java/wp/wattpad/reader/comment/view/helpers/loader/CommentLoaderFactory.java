package wp.wattpad.reader.comment.view.helpers.loader;

import wp.wattpad.reader.comment.manager.CommentManager;
import wp.wattpad.reader.comment.model.CommentDialogViewModel;

/** Picks how a comment dialog loads: a part's comments, or (dialog type 2) a comment's replies. */
public class CommentLoaderFactory {

    public CommentLoader createLoader(int dialogType, CommentDialogViewModel viewModel, CommentManager manager) {
        if (dialogType != 2) {
            return new ServiceCommentLoader(viewModel, manager);
        }
        return (afterCommentId, commentId, callback) -> {
            callback.onLoadStarted();
            manager.loadReplies(viewModel.getParentComment().getCommentId(),
                    new ServiceCommentCallback(null, commentId, viewModel.getPart().getId(), callback));
        };
    }
}
