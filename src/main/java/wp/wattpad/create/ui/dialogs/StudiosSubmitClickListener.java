/*
 * Opens the submitted link in a custom tab from the studios submission dialog and records an
 * analytics event when the user confirms.
 */
package wp.wattpad.create.ui.dialogs;

import android.content.DialogInterface;

import wp.wattpad.util.UiHelper;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;

/**
 * Handles the Yes button of the studios submission dialog.
 */
final class StudiosSubmitClickListener implements DialogInterface.OnClickListener {
    final StudiosSubmissionDialog fragment;
    final String submittedText;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Logger.info(StudiosSubmissionDialog.LOG_TAG, LogCategory.USER_INTERACTION, "User clicked Yes to submit studios form");
        String url = submittedText;
        // A null link skips both the tab launch and the analytics event, so only opened links are
        // counted.
        if (url != null) {
            StudiosSubmissionDialog dialog = fragment;
            // requireContext throws if the dialog is no longer attached, so this click must arrive
            // while it still is.
            dialog.startActivity(UiHelper.buildCustomTabIntent(dialog.requireContext(), url));
            fragment.analyticsManager.sendEventIfEnabled("studios submission accepted");
        }
    }

    StudiosSubmitClickListener(StudiosSubmissionDialog fragment, String submittedText) {
        this.fragment = fragment;
        this.submittedText = submittedText;
    }
}
