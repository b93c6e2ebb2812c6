/*
 * Keeps the submission form URL in its arguments and hands it, together with this dialog, to
 * StudiosSubmitClickListener for the yes button. No only closes the dialog. The log tag and the
 * analytics manager are package-visible, so classes in this package, such as that listener, can
 * reach them.
 */
package wp.wattpad.create.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import wp.wattpad.util.analytics.AnalyticsManager;
import wp.wpbeta.R;

/**
 * Asks whether the writer wants to submit the story to the studios, and opens the submission form.
 */
public class StudiosSubmissionDialog extends DialogFragment {
    static final String LOG_TAG = "StudiosSubmissionDialog";
    private static final String ARG_FORM_URL = "arg_form_url";

    /**
     * Taken from the singleton whenever an instance is constructed, including when the system
     * recreates the fragment.
     */
    final AnalyticsManager analyticsManager = AnalyticsManager.getInstance();

    public static StudiosSubmissionDialog newInstance(String formUrl) {
        StudiosSubmissionDialog dialog = new StudiosSubmissionDialog();
        Bundle args = new Bundle();
        args.putString(ARG_FORM_URL, formUrl);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The URL is read from the arguments on each build, so a recreated dialog still opens the
        // same form.
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.create_studios_submission_title)
                .setMessage(R.string.create_studios_submission_message)
                .setPositiveButton(R.string.yes, new StudiosSubmitClickListener(this, requireArguments().getString(ARG_FORM_URL)))
                .setNegativeButton(R.string.no, null)
                .create();
    }
}
