/*
 * Decides, once a part's text loads, whether the part is published straight away. The text is
 * counted with the configuration locale and a value of 250. Fewer than 250 words opens
 * ShortPartDialogFragment with the count; otherwise publishPart runs. If the text fails to load,
 * the part is published without any count.
 */
package wp.wattpad.create.ui.activities;

import android.text.Spanned;

import wp.wattpad.create.publishing.MyWorksManager;
import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;

class WordCountCallback
    implements MyWorksManager.TextLoadCallback
{

    final CreateEditPartsActivity activity;
    final MyPart part;

    WordCountCallback(CreateEditPartsActivity createeditpartsactivity, MyPart mypart)
    {
        activity = createeditpartsactivity;
        part = mypart;
    }

    public void onTextError(String error)
    {
        Logger.error(CreateEditPartsActivity.LOG_TAG, LogCategory.OTHER, "Failed to load part text for word count");
        activity.publishPart(part);
    }

    public void onTextLoaded(Spanned spanned)
    {
        int wordCount = activity.wordCounter.countWords(spanned.toString(), activity.getResources().getConfiguration().locale, 250);
        // Warn before publishing parts shorter than 250 words
        if (wordCount < 250F)
        {
            wp.wattpad.create.ui.dialogs.ShortPartDialogFragment.newInstance(part, wordCount, false).show(activity.getSupportFragmentManager(), null);
            return;
        } else
        {
            // Reached for 250 words or more, so exactly 250 words publishes with no warning, while
            // 249 shows the dialog.
            activity.publishPart(part);
            return;
        }
    }
}
