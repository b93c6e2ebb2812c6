/*
 * Opens the preview when a save attempt ends, whatever the outcome, since all three listener
 * methods call showPreview. That method dismisses the progress dialog. It then shows
 * PreviewWarningDialogFragment if previewChecker blocks the body text, calls access$7100 if the
 * part has a text file, and otherwise shows a preview error snackbar.
 */
package wp.wattpad.create.ui.activities;

import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.util.SnackbarUtils;
import wp.wpbeta.R;

class PreviewCallback implements WriteActivity.SaveChangesListener
{
    final WriterMenuListener owner;

    PreviewCallback(WriterMenuListener writermenulistener)
    {
        owner = writermenulistener;
    }

    public void onNothingToSave()
    {
        showPreview();
    }

    public void onChangesSaved(MyPart mypart)
    {
        showPreview();
    }

    public void onSaveFailed(String error)
    {
        // A failed save still leads to a preview attempt.
        showPreview();
    }

    private void showPreview()
    {
        owner.activity.dismissProgressDialog();
        if (owner.activity.previewChecker.isPreviewBlocked(owner.activity.bodyEditText))
        {
            wp.wattpad.create.ui.dialogs.PreviewWarningDialogFragment.newInstance(false).show(owner.activity.getSupportFragmentManager(), null);
        } else
        if (owner.activity.part.getTextFile() != null)
        {
            WriteActivity.access$7100(owner.activity);
        } else
        {
            SnackbarUtils.showSnackbar(owner.activity.getContentView(), R.string.create_preview_error);
        }
    }
}
