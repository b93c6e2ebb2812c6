package wp.wattpad.create.ui.activities;

import android.text.TextUtils;

import java.io.File;

import wp.wattpad.create.publishing.MyWorksManager;
import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.ToastUtils;
import wp.wpbeta.R;

/**
 * Handles the outcome of syncing (uploading) a part before it is opened from the settings screen.
 */
class SettingsPartUploadCallback
    implements MyWorksManager.PartSyncListener
{

    final CreateStorySettingsActivity activity;
    final CreateStorySettingsActivity.SettingsFragment settingsHost;
    final boolean openOnSuccess;
    final boolean showErrorOnFailure;

    SettingsPartUploadCallback(CreateStorySettingsActivity createstorysettingsactivity, CreateStorySettingsActivity.SettingsFragment settingsfragment, boolean uploaded, boolean showError)
    {
        activity = createstorysettingsactivity;
        settingsHost = settingsfragment;
        openOnSuccess = uploaded;
        showErrorOnFailure = showError;
    }

    @Override
    public void onPartSynced(MyPart mypart)
    {
        // Cleared before the destroyed check, so the pending part id is dropped even when the
        // screen is gone.
        activity.getIntent().removeExtra("intent_part_id_to_open");
        if (activity.isDestroyed())
        {
            return;
        }
        activity.dismissLoadingDialog();
        // Opening the part needs a resumed activity and an attached fragment. Otherwise only the
        // dialog is dismissed.
        if (!activity.isActivityResumed() || settingsHost == null || settingsHost.isDetachedFromActivity())
        {
            return;
        } else
        {
            settingsHost.openPart(mypart, openOnSuccess);
            return;
        }
    }

    @Override
    public void onPartSyncFailed(MyPart mypart, boolean conflict, String title, String message)
    {
        if (activity.isDestroyed())
        {
            return;
        }
        activity.dismissLoadingDialog();
        if (!activity.isActivityResumed() || settingsHost == null || settingsHost.isDetachedFromActivity())
        {
            // When the screen cannot act, the pending part id is dropped so it will not be opened
            // later.
            activity.getIntent().removeExtra("intent_part_id_to_open");
            return;
        }
        // When conflict is set, an error is shown and the pending part id is kept.
        if (conflict)
        {
            settingsHost.showPartUploadError(mypart, title, showErrorOnFailure);
            return;
        }
        activity.getIntent().removeExtra("intent_part_id_to_open");
        if (mypart != null)
        {
            File file = mypart.getTextFile();
            // The part is opened only if its text file exists locally.
            if (file != null && file.exists())
            {
                settingsHost.openPart(mypart, openOnSuccess);
                return;
            }
        }
        // When there is no local text, message is preferred. With an empty message, a generic
        // download-failed snackbar is shown.
        if (!TextUtils.isEmpty(message))
        {
            ToastUtils.showToast(message);
            return;
        }
        SnackbarUtils.showSnackbar(activity.getContentView(), R.string.download_failed);
    }
}
