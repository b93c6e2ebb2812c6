/*
 * Reacts to each edit of the body text. It copies the text into the activity, marks the content
 * dirty and refreshes the word count at most once per 200 ms gap. While input tracking is on, it
 * also adjusts trackedPosition for one-character edits and forwards the change to inputTracker.
 * lastEditTime is the only state it keeps between calls.
 */
package wp.wattpad.create.ui.activities;

import wp.wattpad.util.SimpleTextWatcher;

class BodyTextWatcher extends SimpleTextWatcher
{

    final WriteActivity activity;
    /**
     * Time of the previous edit in milliseconds. It starts at 0, so the first edit always
     * refreshes the count.
     */
    private long lastEditTime;

    BodyTextWatcher(WriteActivity writeactivity)
    {
        super();
        activity = writeactivity;
    }

    public void onTextChanged(CharSequence charsequence, int start, int before, int count)
    {
        if (activity.isDestroyed())
        {
            return;
        }
        activity.partText = activity.bodyEditText.getText();
        activity.textChanged = true;
        activity.hasUnsavedChanges = true;
        WriteActivity.access$7400(activity);
        activity.onEditorContentChanged();
        activity.onBodyTextChanged();
        // Throttle refreshes while the user types quickly
        if (System.currentTimeMillis() - lastEditTime >= 200L)
        {
            // The gap is measured from the previous edit, not the previous refresh. For example,
            // edits at 0, 150 and 400 ms refresh on the first and last only.
            activity.refreshWordCount();
        }
        lastEditTime = System.currentTimeMillis();
        if (activity.isTrackingInput)
        {
            // before is the replaced length and count is the new length. count - before == 1 is a
            // net gain of one character, and before - count == 1 a net loss of one.
            if (count - before == 1)
            {
                // An insert before trackedPosition - 1 shifts the tracked spot right by one. For
                // example, typing at 3 with trackedPosition 10 moves it to 11. An insert exactly
                // at trackedPosition - 1 takes neither branch.
                if (start < activity.trackedPosition - 1)
                {
                    activity.trackedPosition = activity.trackedPosition + 1;
                    WriteActivity.access$3200(activity, activity.trackedPosition);
                } else
                if (start >= activity.trackedPosition)
                {
                    // Inserts at or after trackedPosition go to access$7500 with the new text, the
                    // edit start and length, the edit time and a 400 ms value.
                    WriteActivity.access$7500(activity, charsequence, start, count, lastEditTime, 400L);
                }
            } else
            if (before - count == 1)
            {
                WriteActivity.access$7600(activity, lastEditTime, 400L);
            }
            // This is reached only while tracking. Edits that are neither a one-character gain nor
            // a one-character loss still reach the tracker here.
            if (activity.inputTracker != null)
            {
                activity.inputTracker.onTextChanged(charsequence, start, before, count, lastEditTime);
                return;
            }
        }
    }
}
