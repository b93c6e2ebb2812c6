package wp.wattpad.reader;

import android.content.DialogInterface;

import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.models.EventParam;
import wp.wattpad.reader.utils.ReaderUtils;

/**
 * Handles "no" on the add-to-library exit prompt by leaving the reader and logging the decline.
 */
class LibraryPromptDeclineListener
    implements DialogInterface.OnClickListener
{
    final ReaderActivity activity;

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        activity.exitReader();
        // The event records the story and the part shown in the reader at the time of the tap.
        Part part = ReaderUtils.findPart(activity.story, activity.readerView.getCurrentPartId());
        activity.analyticsManager.trackEvent("app", "dialog", null, "no", new EventParam("dialog", "add_to_library"), new EventParam("page", "reader_exit_prompt"), new EventParam("storyid", activity.story.getId()), new EventParam("partid", part.getId()));
    }

    LibraryPromptDeclineListener(ReaderActivity readeractivity)
    {
        activity = readeractivity;
    }
}
