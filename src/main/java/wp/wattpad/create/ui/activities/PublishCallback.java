/*
 * Finishes the publish action after a save attempt. When nothing needed saving or the changes were
 * saved, it dismisses the progress dialog. It then calls access$8000 with the story and part if
 * publishAfterSave is set, or access$8100 with the part otherwise. On failure, it logs, shows an
 * unable-to-publish toast and, in the publish case, rebinds publishView with a null first
 * argument.
 */
package wp.wattpad.create.ui.activities;

import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.util.ToastUtils;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;
import wp.wpbeta.R;

class PublishCallback
    implements WriteActivity.SaveChangesListener
{

    final WriteActivity activity;
    /**
     * Picks which follow-up call runs. It is set at construction and never changed.
     */
    final boolean publishAfterSave;
    final MyPart part;

    PublishCallback(WriteActivity writeactivity, boolean shouldPublish, MyPart mypart)
    {
        activity = writeactivity;
        publishAfterSave = shouldPublish;
        part = mypart;
    }

    public void onNothingToSave()
    {
        Logger.debug(WriteActivity.LOG_TAG, "onPublishPart()", LogCategory.MANAGER, "onNothingToSave...");
        activity.dismissProgressDialog();
        if (publishAfterSave)
        {
            WriteActivity.access$8000(activity, activity.story, part);
            return;
        } else
        {
            WriteActivity.access$8100(activity, part);
            return;
        }
    }

    public void onChangesSaved(MyPart mypart)
    {
        Logger.debug(WriteActivity.LOG_TAG, "onPublishPart()", LogCategory.MANAGER, "onChangesSaved...");
        activity.dismissProgressDialog();
        if (publishAfterSave)
        {
            // Uses the part returned by the save, not the part field that onNothingToSave passes
            // on.
            WriteActivity.access$8000(activity, activity.story, mypart);
            return;
        } else
        {
            WriteActivity.access$8100(activity, mypart);
            return;
        }
    }

    public void onSaveFailed(String error)
    {
        Logger.error(WriteActivity.LOG_TAG, "onPublishPart", LogCategory.FATAL, (new StringBuilder()).append("Failed to publish: ").append(error).toString());
        activity.dismissProgressDialog();
        ToastUtils.showToast(R.string.unable_to_publish);
        if (publishAfterSave)
        {
            // Only the publish case resets publishView; otherwise the toast is the only feedback.
            activity.publishView.bind(null, activity.story);
        }
    }
}
