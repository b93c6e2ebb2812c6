/*
 * Tracks edits to the part title. A changed value marks the title and content as changed and
 * schedules an auto-save, and partTitle is refreshed from the field. When the title reaches its
 * maximum length, the last character is selected and a snackbar warns the user.
 */
package wp.wattpad.create.ui.activities;

import wp.wattpad.util.SimpleTextWatcher;
import wp.wattpad.util.SnackbarUtils;
import wp.wpbeta.R;

class TitleTextWatcher extends SimpleTextWatcher
{

    final WriteActivity activity;

    TitleTextWatcher(WriteActivity writeactivity)
    {
        super();
        activity = writeactivity;
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        if (activity.isDestroyed())
        {
            return;
        }
        // The new text is compared with partTitle before partTitle is overwritten below, so an
        // edit that leaves the title unchanged schedules no save.
        if (!charsequence.toString().equals(activity.partTitle))
        {
            activity.titleChanged = true;
            activity.hasUnsavedChanges = true;
            activity.scheduleAutoSave();
        }
        activity.partTitle = activity.titleEditText.getText().toString();
        activity.onEditorContentChanged();
        // The parameter j is reused for the maximum length. For example, with a maximum of 100, a
        // 100-character title selects 99 to 100 and shows the warning.
        j = activity.getResources().getInteger(R.integer.edit_text_tile_max_length);
        if (activity.partTitle.length() == j)
        {
            activity.titleEditText.setSelection(j - 1, j);
            String message = activity.getResources().getString(R.string.warning_story_title_max_length_reach, new Object[] {
                Integer.valueOf(j)
            });
            SnackbarUtils.showSnackbar(activity.getContentView(), message);
        }
    }
}
