/*
 * Handles a tap in the long-press menu built by CommentDialogFragment.onItemLongClicked by mapping
 * the tapped index back to the option list the menu was built from. Reporting starts the report
 * activity, sharing sends an analytics event and opens a share dialog, and deleting asks for
 * confirmation before DeleteCommentClickListener runs. The share and delete dialogs are stored in
 * the fragment's `dialog` field, so the fragment can close them with its view and forward share
 * results to them.
 */
package wp.wattpad.reader.comment.view;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

import wp.wattpad.models.Comment;
import wp.wattpad.models.EventParameter;
import wp.wattpad.reader.comment.view.helpers.CommentMenuOption;
import wp.wattpad.report.ReportActivity;
import wp.wattpad.report.ReportConfiguration;
import wp.wattpad.share.enums.ShareAction;
import wp.wattpad.share.ui.ShareDialog;
import wp.wattpad.util.analytics.AnalyticsManager;
import wp.wpbeta.R;

class CommentOptionClickListener implements DialogInterface.OnClickListener {

    final CommentDialogFragment fragment;
    /**
     * Same order as the menu items, so the tapped index `which` picks the matching option.
     */
    final List menuOptions;
    final Comment comment;
    final int position;

    CommentOptionClickListener(CommentDialogFragment fragment, List menuOptions, Comment comment, int position) {
        this.fragment = fragment;
        this.menuOptions = menuOptions;
        this.comment = comment;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch ((CommentMenuOption) menuOptions.get(which)) {
            case REPORT:
                // Open the report activity
                Intent intent = ReportActivity.newIntent(fragment.getActivity(), ReportConfiguration.Flow.COMMENT, comment);
                fragment.getActivity().startActivity(intent);
                break;
            case SHARE:
                // Send comment to share sheet analytics event
                AnalyticsManager.getInstance().sendEvent(fragment.viewModel.getAnalyticsPage(), "comment", null, "share", new EventParameter("partid", comment.getPartId()), new EventParameter("commentid", comment.getCommentId()));

                // Open the share dialog
                fragment.dialog = new ShareDialog(fragment.getActivity(), comment, ShareAction.ShareCommentViaLongPress);
                fragment.dialog.show();
                break;
            case DELETE:
                // Asks for confirmation first; only the positive button deletes, and the negative
                // button just closes the dialog.
                fragment.dialog = new AlertDialog.Builder(fragment.getActivity())
                        .setTitle(R.string.comment_delete_title)
                        .setMessage(R.string.comment_delete_message)
                        .setPositiveButton(R.string.yes, new DeleteCommentClickListener(fragment, comment, position))
                        .setNegativeButton(R.string.no, null)
                        .create();
                fragment.dialog.show();
                break;
        }
    }
}
