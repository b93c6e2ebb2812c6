/*
 * Watches the description field of the new-story screen. It keeps a counter under the field, built
 * from the current length and the activity's maximum and coloured by whether that maximum is
 * passed. After each change it also refreshes the Next button and the activity's hasDescription
 * flag.
 */
package wp.wattpad.create.ui.activities;

import android.text.Editable;
import android.widget.TextView;

import wp.wattpad.util.SimpleTextWatcher;
import wp.wpbeta.R;

class NewStoryDescriptionWatcher extends SimpleTextWatcher
{

    final CreateNewStoryActivity activity;

    NewStoryDescriptionWatcher(CreateNewStoryActivity createnewstoryactivity)
    {
        activity = createnewstoryactivity;
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
        // With no counter view nothing is drawn, but onTextChanged still updates the button and
        // the flag.
        if (activity.descriptionCounter != null)
        {
            activity.descriptionCounter.setText(activity.getString(R.string.story_desc_character_counter, new Object[] {
                Integer.valueOf(editable.length()), Integer.valueOf(activity.maxDescriptionLength)
            }));
            TextView textview = activity.descriptionCounter;
            CreateNewStoryActivity createnewstoryactivity = activity;
            int colorRes;
            // The limit itself is allowed: with a maximum of 10, a text of 10 characters stays
            // grey and one of 11 turns red.
            if (editable.length() <= activity.maxDescriptionLength)
            {
                colorRes = R.color.wattpad_medium_grey;
            } else
            {
                colorRes = R.color.red;
            }
            textview.setTextColor(createnewstoryactivity.getResources().getColor(colorRes));
        }
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int start, int before, int count)
    {
        super.onTextChanged(charsequence, start, before, count);
        activity.updateNextButton();
        // Any text counts as a description here, even a single space.
        activity.hasDescription = charsequence.length() > 0;
    }
}
