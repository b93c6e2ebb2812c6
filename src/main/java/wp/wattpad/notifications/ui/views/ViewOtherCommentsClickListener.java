package wp.wattpad.notifications.ui.views;

import android.view.View;

import wp.wattpad.reader.ReaderActivity;

/**
 * "View other comments": opens the story in the reader at the commented part and paragraph, and
 * closes the sheet.
 */
class ViewOtherCommentsClickListener implements View.OnClickListener {
    private final NotificationCommentDialogFragment fragment;

    ViewOtherCommentsClickListener(NotificationCommentDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.startActivity(ReaderActivity.newIntent(fragment.requireContext(), fragment.storyId,
                fragment.comment.getPartId(), fragment.paragraphId, true));
        fragment.dismiss();
    }
}
