/*
 * Runs one auto-save pass for the editor. It posts AutoSaveStartedTask to the UI thread. Then,
 * only when the activity has unsaved changes and a positive part key, it prepares the activity and
 * passes a SpannableString copy of partText to saveText from the base strategy.
 */
package wp.wattpad.create.ui.activities;

import android.text.SpannableString;

import wp.wattpad.create.autosave.AutoSaveConfig;
import wp.wattpad.create.autosave.BaseAutoSaveStrategy;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.threading.ThreadUtils;

class AutoSaveStrategy extends BaseAutoSaveStrategy
{

    final WriteActivity activity;

    AutoSaveStrategy(WriteActivity writeactivity, AutoSaveConfig config)
    {
        super(config);
        activity = writeactivity;
    }

    public boolean performAutoSave()
    {
        // The started task is posted before the dirty check, so it goes out on every pass,
        // including passes that return false.
        ThreadUtils.runOnUiThread(new AutoSaveStartedTask(this));
        if (!activity.hasUnsavedChanges)
        {
            return false;
        }
        long l = activity.part.getKey();
        // Keys of zero or below are refused, and hasUnsavedChanges stays set, so a later pass
        // tries again.
        if (l <= 0L)
        {
            Logger.error(WriteActivity.LOG_TAG, "onSave", LogCategory.OTHER, (new StringBuilder()).append("Can't save because of invalid part key, ").append(l).toString());
            return false;
        } else
        {
            Logger.debug(WriteActivity.LOG_TAG, "AutoSaveStrategy", LogCategory.OTHER, "Performing auto saving because hasUnsavedChanges == true");
            activity.prepareForSave();
            if (activity.partText != null)
            {
                saveText(l, new SpannableString(activity.partText));
            }
            // This is cleared even when partText is null and nothing was written, and the pass
            // still returns true.
            activity.hasUnsavedChanges = false;
            return true;
        }
    }
}
