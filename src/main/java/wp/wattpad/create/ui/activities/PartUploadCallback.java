/*
 * On a successful sync, if the activity is not destroyed, swaps in the synced part, calls
 * access$8200 and opens CreatePartPublishedActivity for that part. On a sync error, it dismisses
 * the progress dialog. It then shows a restricted-action dialog for NoPermissionException, or, if
 * the activity state is valid, a snackbar with the exception message.
 */
package wp.wattpad.create.ui.activities;

import wp.wattpad.create.publishing.MyWorksManager;
import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.ui.RestrictedActionDialog;
import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wattpad.util.network.connection.exceptions.NoPermissionException;

/**
 * Handles the outcome of uploading a part that the editor publishes.
 */
class PartUploadCallback
    implements MyWorksManager.PartPublishListener
{

    final WriteActivity activity;

    PartUploadCallback(WriteActivity writeactivity)
    {
        activity = writeactivity;
    }

    public void onPartSynced(MyPart mypart, boolean publishedSingle)
    {
        // A destroyed activity keeps its old part, because the return comes before the assignment.
        if (activity.isDestroyed())
        {
            return;
        } else
        {
            activity.part = mypart;
            WriteActivity.access$8200(activity);
            activity.startActivity(CreatePartPublishedActivity.newIntent(activity, mypart));
            return;
        }
    }

    public void onPartSyncError(MyPart mypart, ConnectionException exception)
    {
        activity.dismissProgressDialog();
        if (exception instanceof NoPermissionException)
        {
            // This dialog is shown without the isActivityStateValid check that guards the snackbar
            // below.
            RestrictedActionDialog.newInstance(RestrictedActionDialog.Action.ACTION_UPLOAD).show(activity.getSupportFragmentManager());
            return;
        }
        if (activity.isActivityStateValid())
        {
            SnackbarUtils.showSnackbar(activity.getContentView(), exception.getMessage());
        }
    }
}
