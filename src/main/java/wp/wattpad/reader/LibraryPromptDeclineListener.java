/*
 * Handles the "no" answer on the add-to-library prompt shown when leaving the reader. It exits the
 * reader and then sends an analytics event with the story id and the id of the part currently
 * shown.
 */
package wp.wattpad.reader;

import android.content.DialogInterface;

import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.models.EventParameter;
import wp.wattpad.reader.utils.PartUtils;

class LibraryPromptDeclineListener
    implements DialogInterface.OnClickListener
{
    final ReaderActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The current part is read from the activity's reader view after exitReader has returned.
        activity.exitReader();
        Part part = PartUtils.findPart(activity.story, activity.readerView.getCurrentPartId());
        activity.analyticsManager.sendEvent("app", "dialog", null, "no", new EventParameter("dialog", "add_to_library"), new EventParameter("page", "reader_exit_prompt"), new EventParameter("storyid", activity.story.getId()), new EventParameter("partid", part.getId()));
    }

    LibraryPromptDeclineListener(ReaderActivity readerActivity)
    {
        activity = readerActivity;
    }
}
