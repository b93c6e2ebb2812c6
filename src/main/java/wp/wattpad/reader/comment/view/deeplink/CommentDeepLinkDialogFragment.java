/*
 * Builds a comment dialog that opens on a given comment and goes straight to a reply for it.
 * newInstance puts the view model, a dialog type of 0 and the parent and reply comment ids into
 * the fragment arguments. onCreate reads the two ids back. When the base class scroll reports a
 * highlighted comment, the fragment opens the reply dialog for the comment at the adapter's
 * selected position. buildReplyModel stamps the reply id as the target on the reply view model.
 */
package wp.wattpad.reader.comment.view.deeplink;

import android.os.Bundle;

import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.models.Comment;
import wp.wattpad.reader.comment.model.CommentDialogStory;
import wp.wattpad.reader.comment.model.CommentDialogViewModel;
import wp.wattpad.reader.comment.view.CommentDialogFragment;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

public class CommentDeepLinkDialogFragment extends CommentDialogFragment {

    private static final String TAG = "adventure";
    private static final String REPLY_COMMENT_ID_ARG = "arg_reply_comment_id";
    private static final String PARENT_COMMENT_ID_ARG = "arg_parent_comment_id";

    /**
     * Both ids are set in onCreate from the arguments. A missing id becomes an empty string, never
     * null.
     */
    private String parentCommentId;
    private String replyCommentId;

    /**
     * Either id may be null. It is stored as given, and onCreate later turns a null into an empty
     * string.
     */
    public static CommentDeepLinkDialogFragment newInstance(CommentDialogViewModel viewModel, String parentCommentId, String replyCommentId) {
        Logger.info(TAG, LogCategory.USER_INTERACTION,
                "Create a CommentDeepLinkDialogFragment with parentCommentId = " + parentCommentId + " and replyCommentId = " + replyCommentId);
        CommentDeepLinkDialogFragment commentDeepLinkDialogFragment = new CommentDeepLinkDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("KEY_DIALOG_VIEW_MODEL", viewModel);
        args.putInt("KEY_DIALOG_TYPE", 0);
        args.putString(PARENT_COMMENT_ID_ARG, parentCommentId);
        args.putString(REPLY_COMMENT_ID_ARG, replyCommentId);
        commentDeepLinkDialogFragment.setArguments(args);
        return commentDeepLinkDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is only non-null when the instance came from newInstance. A fragment
        // created any other way would throw a NullPointerException here.
        parentCommentId = getArguments().getString(PARENT_COMMENT_ID_ARG, "");
        replyCommentId = getArguments().getString(REPLY_COMMENT_ID_ARG, "");
    }

    @Override
    protected boolean scrollToComment(String commentId) {
        // The base result is passed back unchanged. The override only adds the reply-dialog side
        // effect when the result is true.
        boolean highlighted = super.scrollToComment(commentId);

        // The reply dialog opens only when the base call reports a highlighted comment and the
        // fragment is added. The highlighted position indexes adapter.getComments(), and the item there must
        // be a Comment for the cast to succeed.
        if (highlighted && isAdded()) {
            int index = adapter.getSelectedPosition();
            Comment selectedComment = adapter.getComments().get(index);
            openReplyDialog(selectedComment);
        }

        return highlighted;
    }

    /**
     * @return The parent comment id that is stored under the {@link CommentDeepLinkDialogFragment#PARENT_COMMENT_ID_ARG} key
     */
    @Override
    protected String getDraftText() {
        return parentCommentId;
    }

    @Override
    protected CommentDialogViewModel buildReplyModel(CommentDialogStory story, Part part, Comment rootComment) {
        CommentDialogViewModel replyCommentDialogViewModel = super.buildReplyModel(story, part, rootComment);
        replyCommentDialogViewModel.setTargetCommentId(replyCommentId);
        return replyCommentDialogViewModel;
    }
}
