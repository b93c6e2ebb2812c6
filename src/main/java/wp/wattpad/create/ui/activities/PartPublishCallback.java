/*
 * Reacts to the result of publishing a part from the edit-parts screen. Both outcomes stop if the
 * activity is destroyed, and otherwise close the progress dialog first. An error shows a
 * no-connection dialog or a toast. Success sets partPublished, refreshes that part's row in the
 * adapter and opens the published screen.
 */
package wp.wattpad.create.ui.activities;

import wp.wattpad.create.publishing.MyWorksManager;
import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.ui.NoConnectionDialogFragment;
import wp.wattpad.util.ToastUtils;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wattpad.util.network.connection.exceptions.NoConnectionException;

class PartPublishCallback implements MyWorksManager.PartPublishListener
{

    final CreateEditPartsActivity activity;

    PartPublishCallback(CreateEditPartsActivity createeditpartsactivity)
    {
        activity = createeditpartsactivity;
    }

    @Override
    public void onPartSyncError(MyPart mypart, ConnectionException exception)
    {
        if (activity.isDestroyed())
        {
            return;
        }
        activity.hideProgressDialog();
        // Only a NoConnectionException gets the dialog with the upload action. Any other
        // ConnectionException shows its message as a toast.
        if (exception instanceof NoConnectionException)
        {
            NoConnectionDialogFragment.newInstance(NoConnectionDialogFragment.Action.ACTION_UPLOAD).showDialog(activity.getSupportFragmentManager());
            return;
        } else
        {
            ToastUtils.showToast(exception.getMessage());
            return;
        }
    }

    @Override
    public void onPartSynced(MyPart mypart, boolean publishedSingle)
    {
        if (activity.isDestroyed())
        {
            return;
        }
        activity.hideProgressDialog();
        activity.partPublished = true;
        activity.partsAdapter.updatePart(mypart);
        activity.startActivity(CreatePartPublishedActivity.newIntent(activity, mypart));
    }
}
