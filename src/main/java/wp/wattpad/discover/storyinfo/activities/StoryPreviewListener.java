/*
 * Handles a preview request from the story adapter. It runs StoryPreviewTask on a background
 * thread and sends a "reader_view" analytics event with the story id and the "story_summary"
 * source. The activity is reached through the parent StoryResultListener.
 */
package wp.wattpad.discover.storyinfo.activities;

import wp.wattpad.discover.storyinfo.views.StoryInfoAdapter;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.models.EventParameter;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wpbeta.R;

/**
 * Shows a loading dialog while the given story is opened and logs the event.
 */
class StoryPreviewListener implements StoryInfoAdapter.PreviewListener
{
    final StoryResultListener parent;

    StoryPreviewListener(StoryResultListener parent)
    {
        this.parent = parent;
    }

    @Override
    public void onPreviewStory(Story story)
    {
        // The dialog is not cancelable, so the user cannot dismiss it while the preview task runs.
        // It is only shown if it exists and is not already visible.
        if (parent.activity.progressDialog != null && !parent.activity.progressDialog.isShowing()) {
            parent.activity.progressDialog.setMessage(parent.activity.getResources().getString(R.string.loading));
            parent.activity.progressDialog.setCancelable(false);
            parent.activity.progressDialog.show();
        }

        ThreadUtils.execute(new StoryPreviewTask(this, story));

        parent.activity.analyticsManager.sendEvent("writer", null, null, "reader_view",
                new EventParameter("storyid", story.getId()),
                new EventParameter("source", "story_summary"));
    }
}
