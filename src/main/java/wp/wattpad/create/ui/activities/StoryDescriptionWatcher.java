/*
 * Keeps the description screen's character counter current and marks the description as changed on
 * any edit. The counter is built from the text length and the activity's maximum, and is drawn
 * grey at or under the limit and red above it.
 */
package wp.wattpad.create.ui.activities;

import android.text.Editable;
import android.widget.TextView;

import wp.wattpad.util.SimpleTextWatcher;
import wp.wpbeta.R;

class StoryDescriptionWatcher extends SimpleTextWatcher
{

    final CreateStoryDescriptionActivity activity;

    StoryDescriptionWatcher(CreateStoryDescriptionActivity createstorydescriptionactivity)
    {
        activity = createstorydescriptionactivity;
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
        // With no counter view the counter is skipped, but descriptionChanged is still set in
        // onTextChanged.
        if (activity.characterCounter != null)
        {
            activity.characterCounter.setText(activity.getString(R.string.story_desc_character_counter, new Object[] {
                Integer.valueOf(editable.length()), Integer.valueOf(activity.maxDescriptionLength)
            }));
            TextView textview = activity.characterCounter;
            CreateStoryDescriptionActivity createstorydescriptionactivity = activity;
            int colorRes;
            if (editable.length() <= activity.maxDescriptionLength)
            {
                colorRes = R.color.wattpad_medium_grey;
            } else
            {
                colorRes = R.color.red;
            }
            textview.setTextColor(createstorydescriptionactivity.getResources().getColor(colorRes));
        }
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int start, int before, int count)
    {
        super.onTextChanged(charsequence, start, before, count);
        // Set on every change, even one that ends with the same text, such as typing and then
        // deleting a letter. Nothing here clears it.
        activity.descriptionChanged = true;
    }
}
