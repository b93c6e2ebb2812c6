/*
 * Watches the title field of the new-story screen. It warns with a long toast when the title
 * reaches the length limit from resources, and on each change it updates the Next button and the
 * hasTitle flag.
 */
package wp.wattpad.create.ui.activities;

import android.text.Editable;

import wp.wattpad.util.SimpleTextWatcher;
import wp.wattpad.util.ToastUtils;
import wp.wpbeta.R;

class StoryTitleWatcher extends SimpleTextWatcher
{

    final CreateNewStoryActivity activity;

    StoryTitleWatcher(CreateNewStoryActivity createnewstoryactivity)
    {
        activity = createnewstoryactivity;
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
        // The check uses >=, so the toast shows as soon as the limit is reached and again on every
        // later edit while the title stays that long.
        if (editable.length() >= activity.getResources().getInteger(R.integer.edit_text_tile_max_length))
        {
            ToastUtils.showLongToast(activity.getString(R.string.warning_story_title_max_length_reach, new Object[] {
                Integer.valueOf(activity.getResources().getInteger(R.integer.edit_text_tile_max_length))
            }));
        }
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int start, int before, int count)
    {
        super.onTextChanged(charsequence, start, before, count);
        activity.updateNextButton();
        activity.hasTitle = charsequence.length() > 0;
    }
}
